/*
 * Shares mHoldeRecorder, isBind and stopFile with the fragment. onServiceConnected sets all three,
 * and onServiceDisconnected clears the first two while stopFile keeps its value. Whether a stop
 * submits depends on the fragment's finish flag at that moment.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.io.File
import net.dorrinix.dorrinix.service.AudioRecorderService
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.SimpleRadioStatusChangeListener

/**
 * Connection to AudioRecorderService for whole-task recording. Once bound, recording starts; when
 * it stops the file is kept as stopFile and, unless the screen is finishing, the answers are
 * submitted with it.
 */
class TaskDetailServiceConnect(val fragment: TaskDetailFragment) : ServiceConnection {

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Any other binder type returns at once, leaving the fragment's fields unchanged and
        // starting no recording.
        val recorder = service as? AudioRecorderService.AudioRecorderBinder ?: return
        fragment.mHoldeRecorder = recorder
        fragment.isBind = true
        // The recorder exists once started, so the listener is added after start.
        recorder.start(AudioConfig.Builder().setExtraName(AudioConfig.FileExtraName.WAV).build())
        recorder.addStatusChangeListener(object : SimpleRadioStatusChangeListener() {
            override fun onStop(src: File?, contentTime: Long) {
                fragment.stopFile = src
                // finish is read when the stop arrives, not at binding time, so setting it before
                // the recording stops suppresses the submit.
                if (!fragment.finish) {
                    fragment.mPresenter?.continueSubmit(src, contentTime)
                }
            }
        })
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Android calls this only when the service connection is lost, not on unbind; stopFile is
        // left as it was.
        fragment.isBind = false
        fragment.mHoldeRecorder = null
    }
}
