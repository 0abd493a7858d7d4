/*
 * Implements the helper contract on top of the singleton AudioPlayer and CustomAudioRecord,
 * turning their callbacks into progress objects that the caller receives. Click handling reads the
 * view's mCurrentStatus and picks one action. An idle view starts recording, a recording view
 * stops and saves, a playing view stops, and a not-playing view plays the current source. A
 * finished recording becomes the new mCurrentSource, so the next play uses that file, and it is
 * also handed to the file listener. The view's status, mCurrentSource and mGetFileListener are the
 * state shared across calls.
 */
package net.dorrinix.dorrinix.ui.view

import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem
import net.dorrinix.dorrinix.utils.AudioPlayer
import net.dorrinix.dorrinix.utils.AudioRecordDomain
import net.dorrinix.dorrinix.utils.CustomAudioRecord
import net.dorrinix.dorrinix.utils.PlayerListenerAdapter

class NewAudioRecodeHelperImpl(private val newAudioRecodeView: NewAudioRecodeView) : NewAudioRecodeHelper {

    /**
     * Set by setSource or replaced when a recording completes; while null, play passes a null path
     * to the player.
     */
    private var mCurrentSource: VoiceItem? = null

    private var mGetFileListener: ((RecordDomain) -> Unit)? = null

    /**
     * Only the activity that matches the current status is stopped, and save matters only when
     * recording; for the idle and not-playing statuses nothing happens.
     */
    override fun clearResource(save: Boolean) {
        when (newAudioRecodeView.mCurrentStatus) {
            NewAudioRecodeView.STATUS_PLAY -> {
                stopPlay()
            }
            NewAudioRecodeView.STATUS_RECODE -> {
                stopRecord(save)
            }
        }
    }

    override fun setOnGetFileListener(listener: (RecordDomain) -> Unit) {
        mGetFileListener = listener
    }

    override fun setSource(source: VoiceItem) {
        mCurrentSource = source
    }


    override fun play(playProgress: (PlayDomain) -> Unit) {
        // One object is mutated and passed on every callback, so a listener that keeps it sees
        // later values rather than a snapshot.
        val domain = PlayDomain()
        AudioPlayer.getInstance().setOnStatusChangeListener(object : PlayerListenerAdapter() {
            override fun onUpdate(duration: Int, currentLength: Long) {
                domain.complete = false
                domain.totalLength = duration.toLong()
                domain.contentLength = currentLength
                playProgress(domain)
            }

            override fun onFinished() {
                domain.complete = true
                playProgress(domain)
            }

            // A manual stop reports complete just like a natural finish, so callers cannot tell
            // the two apart.
            override fun onStop() {
                domain.complete = true
                playProgress(domain)
            }

        })
        // The listener is registered before start so that callbacks from this playback update this
        // call's domain object.
        AudioPlayer.getInstance().start(mCurrentSource?.path)
    }

    override fun stopPlay() {
        AudioPlayer.getInstance().stop()
    }

    override fun record(progressListener: (RecordDomain) -> Unit) {
        val resultDomain = RecordDomain()
        // As with play, one RecordDomain is reused; progress callbacks leave path untouched and
        // only set contentLength.
        CustomAudioRecord.getInstance().startRecord(object : CustomAudioRecord.AudioRecordListener {
            override fun updateProgress(total: Long?, current: Long?) {
                resultDomain.complete = false
                resultDomain.contentLength = current ?: 0
                progressListener.invoke(resultDomain)
            }

            override fun onStart() {
            }

            override fun onComplete(result: AudioRecordDomain?) {
                // A null result yields an empty path and zero duration, and this item still
                // replaces the previous source.
                mCurrentSource = VoiceItem(result?.path ?: "", result?.duration ?: 0)
                resultDomain.complete = true
                resultDomain.contentLength = result?.duration ?: 0
                resultDomain.path = result?.path
                progressListener.invoke(resultDomain)
                // The progress listener hears of completion before the file listener does.
                mGetFileListener?.invoke(resultDomain)
            }

            override fun onPrepare() {

            }
        })
    }

    override fun stopRecord(save: Boolean) {
        CustomAudioRecord.getInstance().stopRecord(save)
    }

    /**
     * The parameter shadows the constructor's view, and all status reads and updates here use the
     * view passed in.
     */
    override fun setOnViewClickListener(newAudioRecodeView: NewAudioRecodeView) {
        when (newAudioRecodeView.mCurrentStatus) {
            NewAudioRecodeView.STATUS_NORMAL -> {
                record {
                    if (it.complete) {
                        newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_NOT_PLAY)
                    } else {
                        // This runs on every progress tick and sets RECODE each time; for example,
                        // 15000 ms against the 60 s span draws a 90° arc.
                        newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_RECODE)
                        // recording progress is drawn against a 60 s span
                        newAudioRecodeView.updateProgress(it.contentLength, 60000L)
                    }
                }

            }
            NewAudioRecodeView.STATUS_RECODE -> {
                // The status switches at once; the recorder's completion callback later sets
                // NOT_PLAY again through the record listener.
                stopRecord(true)
                newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_NOT_PLAY)
            }

            NewAudioRecodeView.STATUS_PLAY -> {
                stopPlay()
                newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_NOT_PLAY)
            }

            NewAudioRecodeView.STATUS_NOT_PLAY -> {
                play {
                    if (it.complete) {
                        newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_NOT_PLAY)
                    } else {
                        newAudioRecodeView.setStatus(NewAudioRecodeView.STATUS_PLAY)
                        // For example, 30000 of 120000 ms played draws a 90° arc.
                        newAudioRecodeView.updateProgress(it.contentLength, it.totalLength)
                    }
                }
            }
        }
    }
}
