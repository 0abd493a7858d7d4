/*
 * Lists the dialog's six states, each with a numeric code, the centre icon and the hint text that
 * AudioRecorderDialog.setStatus displays.
 */
package net.dorrinix.dorrinix.ui.dialog

import net.dorrinix.dorrinix.R

enum class DialogAudioStatus(val status: Int = 0, val resId: Int = R.drawable.iv_record, val desc: String = "") {
    STATUS_RECORDER(0, R.drawable.iv_record, "点击\"录制\"按钮，开始录制语音"),
    STATUS_RECORDER_STOP(1, R.drawable.iv_stop, "点击\"停止\"按钮，停止录制语音"),
    STATUS_PLAY(2, R.drawable.iv_play, "点击\"播放\"按钮，收听录制的语音"),
    STATUS_PLAY_STOP(3, R.drawable.iv_stop_play, "点击\"停止\"按钮，停止播放语音"),
    /**
     * A paused recording reuses the start-recording icon.
     */
    STATUS_RECORDER_PAUSE(4, R.drawable.iv_record, "点击\"继续\"按钮，继续录制"),
    STATUS_RECORDER_ING(5, R.drawable.iv_recorder_resume, "点击\"暂停\"按钮 ，暂停录制语音")
}
