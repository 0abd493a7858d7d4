package net.dorrinix.kbt.task

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import net.dorrinix.base.loadRes
import net.dorrinix.base.toTimes
import net.dorrinix.kbt.R
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.IAudioRecorder
import net.dorrinix.recorder.recorder.SimpleRadioStatusChangeListener

/**
 * Panel of the whole-session recording into path: its centre button pauses and resumes. onShow
 * runs when recording (re)starts, onClose when the panel's close button is pressed.
 */
class RecorderView(
    context: Context,
    path: String,
    recorder: IAudioRecorder?,
    private val onShow: () -> Unit,
    private val onClose: () -> Unit
) : FrameLayout(context) {

    // A recorder given by the host is only controlled here; without one a new recording starts.
    private val audioRecorder: IAudioRecorder = recorder ?: AudioRecorderWrap(context).also {
        val file = File(path)
        file.parentFile?.mkdirs()
        it.start(AudioConfig.Builder().setPath(file.parent).setFileName(file.name).build())
    }

    private val listener = object : SimpleRadioStatusChangeListener() {
        override fun onStart() {
            showStatus()
            onShow.invoke()
        }

        override fun onPause() {
            showStatus()
        }

        override fun onUpdateProgress(current: Long, total: Long) {
            findViewById<TextView>(R.id.tvTime)?.text = current.toTimes()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.kbt_dialog_audio_recode, this, true)
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { onClose.invoke() }
        findViewById<FrameLayout>(R.id.flCenter)?.setOnClickListener {
            if (audioRecorder.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
                audioRecorder.pause()
            } else {
                audioRecorder.resumeRecorder()
            }
            showStatus()
        }
        audioRecorder.addStatusChangeListener(listener)
        showStatus()
    }

    private fun showStatus() {
        if (audioRecorder.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
            findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
            findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
        } else {
            findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
            findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
        }
    }

    override fun onDetachedFromWindow() {
        audioRecorder.removeStatusChangeListener(listener)
        super.onDetachedFromWindow()
    }
}
