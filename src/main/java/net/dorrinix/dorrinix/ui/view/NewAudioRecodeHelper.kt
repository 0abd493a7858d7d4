/*
 * Declares what a recorder view delegates to: setting a clip or a file listener, starting and
 * stopping recording or playback, handling clicks, and releasing on teardown.
 */
package net.dorrinix.dorrinix.ui.view

import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem

interface NewAudioRecodeHelper {

    fun setOnGetFileListener(listener: (RecordDomain) -> Unit)

    fun setSource(source: VoiceItem)
    fun play(playProgress: (PlayDomain) -> Unit)
    fun stopPlay()
    fun record(progressListener: (RecordDomain) -> Unit)
    fun stopRecord(save: Boolean)
    fun setOnViewClickListener(newAudioRecodeView: NewAudioRecodeView)

    fun clearResource(save: Boolean)
}
