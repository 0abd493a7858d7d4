/*
 * A single-method callback that hands the chosen VoiceItem to a listener.
 */
package net.dorrinix.dorrinix.ui.dialog

import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem

interface OnClickComplete {
    fun click(voice: VoiceItem)
}
