/*
 * Bottom-sheet dialog that records a voice clip, plays it back and passes the result to a callback
 * set by the caller. One integer, status, drives a four-state cycle. The centre image's click
 * handler branches on it. Each set* method switches status and updates the icon, hint text, time
 * label and button visibility. Recording and playback go through the shared CustomAudioRecord and
 * AudioPlayer instances, whose callbacks write the time label and currentVoice. Dismissing the
 * dialog stops whichever one is active.
 */
package net.dorrinix.dorrinix.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.SimpleDateFormat
import java.util.TimeZone
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.VoiceItem
import net.dorrinix.dorrinix.utils.AudioPlayer
import net.dorrinix.dorrinix.utils.AudioRecordDomain
import net.dorrinix.dorrinix.utils.CustomAudioRecord
import net.dorrinix.dorrinix.utils.PlayerListener
import net.dorrinix.dorrinix.utils.PlayerListenerAdapter

class AudioRecodeDialog {

    private var bottomSheetDialog: BottomSheetDialog? = null
    // 0: ready to record, 1: recording, 2: ready to play, 3: playing
    var status = 0

    /**
     * Read only when Complete is clicked, so it can be set any time before that.
     */
    private var mListener : ((isReplace : Boolean,item : VoiceItem) -> Unit) ?= null

    /**
     * True when show received an existing item, so the callback can tell a replacement from a new
     * clip.
     */
    private var isReplace = false
    /**
     * Starts as the item passed to show. It is replaced in onComplete after a recording, and its
     * time is overwritten by playback updates.
     */
    var currentVoice : VoiceItem ?= null
    /**
     * The UTC zone makes elapsed milliseconds format as a duration, not a local clock time. For
     * example, 65430 ms shows as 01:05.430. SS is only a minimum width, so 5 ms shows as 05.
     */
    val simpleDateFormat = SimpleDateFormat("mm:ss.SS").apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun show(context: Context, item : VoiceItem?) {
        isReplace = item != null
        currentVoice = item
        bottomSheetDialog = BottomSheetDialog(context,R.style.BottomDialogRule)
        bottomSheetDialog?.setContentView(R.layout.dialog_audio_recode)
        bottomSheetDialog?.show()

        bottomSheetDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
            override fun onDismiss(dialog: DialogInterface?) {
                // The Stop button calls stopRecord(true), while dismissal passes false.
                if(status == 1)CustomAudioRecord.getInstance().stopRecord(false)
                if(status == 3) AudioPlayer.getInstance().stop()
            }

        })

        val ivReGet = bottomSheetDialog?.findViewById<CheckBox>(R.id.ivReGet)
        val tvComplete = bottomSheetDialog?.findViewById<CheckBox>(R.id.tvComplete)
        val ivMask = bottomSheetDialog?.findViewById<ImageView>(R.id.ivCenter)
        val tvTime = bottomSheetDialog?.findViewById<TextView>(R.id.tvTime)
        val tvDesc = bottomSheetDialog?.findViewById<TextView>(R.id.tvDesc)
        // An item with a non-empty path opens ready to play. A null item or an empty path opens
        // ready to record.
        if(item != null && item.path.isNotEmpty()){
            setPlay(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
        }else{
            setRecord(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
        }



        ivReGet?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Only the UI resets to state 0. currentVoice keeps the old clip until a new
                // recording completes.
                setRecord(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
            }
        })

        tvComplete?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // If currentVoice is null, the dialog closes without calling the listener.
                currentVoice?.let { mListener?.invoke(isReplace, it) }
                bottomSheetDialog?.dismiss()
            }

        })

        ivMask?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(status == 0){//未录制完成
                    //正在录制
                    setRecordIng(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
                    CustomAudioRecord.getInstance().startRecord(object : CustomAudioRecord.AudioRecordListener{
                        override fun onPrepare() {
                        }

                        override fun onStart() {
                        }

                        override fun updateProgress(total: Long?, current: Long?) {
                            tvTime?.text = simpleDateFormat.format(current)
                        }

                        override fun onComplete(result: AudioRecordDomain?) {
                            // A null result gives an empty path and a zero duration.
                            val tmp = result?.path ?: ""
                            val tmpTime = result?.duration ?: 0L
                            currentVoice = VoiceItem(tmp,tmpTime)
                        }

                    })
                }else if(status == 1){//正在录制
                    // setPlay runs before stopRecord, so currentVoice may still be the earlier
                    // clip. resetTime = false keeps the last progress time on screen instead of
                    // that clip's time.
                    setPlay(ivMask,tvComplete,ivReGet,tvTime,tvDesc, resetTime = false)

                    CustomAudioRecord.getInstance().stopRecord(true)
                }else if(status == 2){//未播放（从正在录制变成未播放/或者暂停播放变成未播放）
                    setPlayIng(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
                    // The status listener is attached after start, replacing any earlier one on
                    // the shared player.
                    AudioPlayer.getInstance().start(currentVoice?.path)
                    AudioPlayer.getInstance().setOnStatusChangeListener(object : PlayerListenerAdapter(),PlayerListener{
                        override fun onUpdate(duration: Int,currentLength : Long) {
                            tvTime?.text = simpleDateFormat.format(currentLength)
                            // Stores the player's duration, which the next setPlay or setPlayIng
                            // then displays.
                            currentVoice?.time = duration.toLong()
                        }
                        override fun onFinished() {
                            // End of playback returns to state 2 and keeps the final position
                            // shown.
                            setPlay(ivMask,tvComplete,ivReGet,tvTime,tvDesc, resetTime = false)
                        }
                        override fun onStop() {
                        }
                    })
                }else if(status == 3){//正在播放（从播放未完成变成播放中）
                    //播放完成
                    setPlay(ivMask,tvComplete,ivReGet,tvTime,tvDesc)
                    // The next click in state 2 calls start again with the same path.
                    AudioPlayer.getInstance().stop()
                }
            }

        })

    }

    /**
     * State 1 hides and disables Complete and re-record, so the clip cannot be submitted or reset
     * mid-recording. The time is blanked until progress updates arrive.
     */
    fun setRecordIng(ivMask: ImageView?,
                     tvComplete: CheckBox?,
                     tvReGet: CheckBox?,
                     tvTime: TextView?,
                     tvDesc: TextView?
    ){
        status = 1
        tvDesc?.text = "点击\"停止\"按钮，停止录制语音"
        ivMask?.setImageResource(R.drawable.iv_stop)
        tvComplete?.setVisibility(View.GONE)
        tvComplete?.isEnabled = false
        tvReGet?.isEnabled = false
        tvReGet?.setVisibility(View.GONE)
        tvTime?.text = ""
    }

    /**
     * Enabled flags are left unchanged here. Both buttons are hidden in this state, and setPlay
     * re-enables them.
     */
    private fun setRecord(  ivMask: ImageView?,
                            tvComplete: CheckBox?,
                            tvReGet: CheckBox?,
                            tvTime: TextView?,
                            tvDesc: TextView?
    ) {
        status = 0
        tvDesc?.text = "点击\"录制\"按钮，开始录制语音"
        ivMask?.setImageResource(R.drawable.iv_record)
        tvComplete?.setVisibility(View.GONE)
        tvReGet?.setVisibility(View.GONE)
        tvTime?.text = ""
    }

    /**
     * With resetTime true, a clip time of 3200 shows as 00:03.200. With false, the label keeps
     * whatever was last written.
     */
    fun setPlay(ivMask: ImageView?,
                        tvComplete: CheckBox?,
                        tvReGet: CheckBox?,
                        tvTime: TextView?,
                        tvDesc: TextView?,
                        resetTime : Boolean = true
    ){
        status = 2
        tvDesc?.text = "点击\"播放\"按钮，收听录制的语音"
        ivMask?.setImageResource(R.drawable.iv_play)
        tvComplete?.setVisibility(View.VISIBLE)
        tvComplete?.isEnabled = true
        tvReGet?.isEnabled = true
        tvReGet?.setVisibility(View.VISIBLE)
        if(resetTime)tvTime?.text = simpleDateFormat.format(currentVoice?.time)
    }
    /**
     * Complete and re-record stay visible but disabled until playback stops or finishes.
     */
    fun setPlayIng(ivMask: ImageView?,
                        tvComplete: CheckBox?,
                        tvReGet: CheckBox?,
                        tvTime: TextView?,
                        tvDesc: TextView?
    ){
        status = 3
        tvDesc?.text = "点击\"暂停\"按钮，可暂停收听录音"
        ivMask?.setImageResource(R.drawable.iv_stop_play)
        tvComplete?.setVisibility(View.VISIBLE)
        tvComplete?.isEnabled = false
        tvReGet?.isEnabled = false
        tvReGet?.setVisibility(View.VISIBLE)
        tvTime?.text = simpleDateFormat.format(currentVoice?.time)
    }

    /**
     * Replaces any previously set listener.
     */
    fun setOnClickCompleteListener(listener : (isReplace :Boolean,item : VoiceItem) -> Unit){
        mListener = listener
    }
}
