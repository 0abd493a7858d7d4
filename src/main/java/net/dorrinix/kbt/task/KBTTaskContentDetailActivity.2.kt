package net.dorrinix.kbt.task

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.util.concurrent.TimeUnit
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.cache.db.entity.KBTFileUploadTaskQuestionEntity
import net.dorrinix.base.loadRes
import net.dorrinix.base.toTimes
import net.dorrinix.base.utils.FileUtils
import net.dorrinix.baseui.base.HostView
import net.dorrinix.baseui.subscribeP
import net.dorrinix.baseui.view.FreeViewGroup
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.recorder.recorder.AudioConfig
import net.dorrinix.recorder.recorder.AudioRecorderWrap
import net.dorrinix.recorder.recorder.IAudioRecorder
import net.dorrinix.recorder.recorder.RadioStatusChangeListener

class KBTTaskContentDetailActivity : Activity(), HostView {

    private var index = 0


    private var mRepeatPointId = -100

    class MaskDialogClickListener(private val activity: KBTTaskContentDetailActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            AlertDialog.Builder(activity)
                    .setMessage("开启遮罩之后双击屏幕关闭遮罩！")
                    .setPositiveButton("开启") { _, _ ->

                        val contentView = activity.findViewById<FrameLayout>(android.R.id.content)
                        val textView = TextView(activity)
                        textView.setBackgroundColor(Color.BLACK)
                        contentView.addView(textView)

                        // Clicks are grouped until 200 ms pass without a click
                        val observable = RxView.clicks(textView).share().let {
                            // share() lets buffer and its debounce boundary use one click
                            // subscription. A view holds only one click listener, so two
                            // subscriptions would leave only the last one working.
                            it.buffer(it.debounce(200, TimeUnit.MILLISECONDS)).observeOn(AndroidSchedulers.mainThread())
                        }

                        observable.subscribeP(activity) {
                            // A single tap is ignored. Two or more taps within one burst close the
                            // mask.
                            if (it.size >= 2) {
                                // The mask is shown again before it is removed, so the activity's
                                // visibility state is restored along with the view.
                                activity.show(textView)
                                contentView.removeView(textView)
                            }
                        }
                        // Returning false passes each touch on to the view's own click handling,
                        // which feeds the double-tap stream.
                        textView.setOnTouchListener { _, _ -> false }
                        activity.hide(textView)

                    }.setNegativeButton("关闭") { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setTitle("温馨提示").show()
        }
    }

    object StarRequestLocationCancel : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object ShowRecordDialogClick : (View) -> Unit {
        override fun invoke(it: View) {
        }
    }

    private var audioRecorder: IAudioRecorder? = null

    private inner class QuestionDetailAction(val activity: KBTTaskContentDetailActivity) : () -> Unit {
        override fun invoke() {
            try {
                // Any earlier recording for this point is dropped before a new one starts.
                // Failures here are swallowed so recording still begins.
                activity.pointTask.audioFile?.delete()
                activity.pointTask.audioFile = null

                AppCache.getInstance()
                        .dbManager.kbtDao.delAudioFile(activity.taskId, activity.mPointId, activity.pointTask.pointId)
            } catch (e: Exception) {
            }

            activity.audioRecorder = AudioRecorderWrap(activity)
            val audioConfig = AudioConfig.Builder()
                    .setExtraName(AudioConfig.FileExtraName.M4A)
                    .setPath(FileUtils.getManager().getPath("audio").absolutePath)
                    .build()
            activity.audioRecorder?.start(audioConfig)

            activity.audioRecorder?.addStatusChangeListener(object : RadioStatusChangeListener {
                override fun onStart() {
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
                }

                // file can be null or not a regular file. A database row is saved only for a real
                // file, but audioFile is assigned either way before the main screen is rebuilt.
                override fun onStop(file: File?, contentTime: Long) {
                    if (file != null && file.isFile) {
                        val entity = KBTFileUploadTaskQuestionEntity()
                        entity.taskId = activity.taskId
                        entity.type = "0"
                        entity.repeatPointId = activity.mRepeatPointId
                        entity.pointId = activity.mPointId
                        entity.localPath = file.absolutePath
                        AppCache.getInstance()
                                .dbManager
                                .saveKbtFileQuestion(
                                        arrayListOf(
                                                entity
                                        )
                                )
                    }
                    activity.hideLoadView()
                    activity.pointTask.audioFile = file
                    activity.createTaskMain()
                }

                override fun onPause() {
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
                }

                override fun onError(e: java.lang.Exception?) {
                    activity.hideLoadView()
                    activity.showToast("录音出错。")
                }

                override fun onUpdateProgress(currentLength: Long, total: Long) {

                    // The elapsed time is written to both the screen and the dialog. The dialog
                    // may be null after dismissal, so that write is then skipped.
                    activity.findViewById<TextView>(R.id.tvTime)?.text = currentLength.toTimes()

                    activity.timeDialog?.findViewById<TextView>(R.id.tvTime)?.text = currentLength.toTimes()
                }
            })
            // Recording always restarts at the first question. An empty questionList throws here.
            activity.index = 0

            val entity = activity.pointTask.questionList[activity.index]

            activity.createTaskContent(entity)

            activity.findViewById<TextView>(R.id.tvNextQuestion)
            .text = "下一步"
        }

    }

    private var timeDialog: BottomSheetDialog? = null

    class RecordDialogClickListener(private val activity: KBTTaskContentDetailActivity) : View.OnClickListener {
        override fun onClick(it: View) {
            // The sheet cannot be cancelled by back or an outside touch. It closes only through
            // tvCancel.
            activity.timeDialog = BottomSheetDialog(activity, R.style.BottomDialogRule)

            activity.timeDialog?.setCancelable(false)
            activity.timeDialog?.setCanceledOnTouchOutside(false)
            activity.timeDialog?.setContentView(R.layout.kbt_dialog_audio_recode)
            activity.timeDialog?.show()

            // The floating video and cover views stay hidden while the sheet is open. The dismiss
            // listener restores them.
            activity.findViewById<FreeViewGroup>(R.id.freeVideo).visibility = View.GONE
            activity.findViewById<FreeViewGroup>(R.id.freeCover).visibility = View.GONE

            activity.timeDialog?.setOnDismissListener {
                activity.findViewById<FreeViewGroup>(R.id.freeVideo).visibility = View.VISIBLE
                activity.findViewById<FreeViewGroup>(R.id.freeCover).visibility = View.VISIBLE
                // Clearing the field turns the recorder callbacks' dialog updates into no-ops once
                // the sheet is gone.
                activity.timeDialog = null
            }



            // The sheet opens matching the recorder's current state. With no recorder, it shows
            // the "continue" state.
            if (activity.audioRecorder?.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
                activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
            } else {
                activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
            }

            activity.timeDialog?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
                activity.timeDialog?.dismiss()
            }

            activity.timeDialog?.findViewById<FrameLayout>(R.id.flCenter)?.setOnClickListener {
                // The centre button toggles between pause and resume, and the text and icon are
                // updated to the new state right away.
                if (activity.audioRecorder?.status == IAudioRecorder.AudioStatus.STATUS_RECORD_ING) {
                    activity.audioRecorder?.pause()
                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"继续\"按钮，继续录制"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record)
                } else {
                    activity.audioRecorder?.resumeRecorder()

                    activity.timeDialog?.findViewById<TextView>(R.id.tvDesc)?.text = "点击\"暂停\"按钮 ，暂停录制语音"
                    activity.timeDialog?.findViewById<ImageView>(R.id.ivCenter)?.loadRes(R.drawable.iv_kbt_record_resume)
                }
            }
        }
    }


    private lateinit var pointTask: KBTPointTask

    private var taskId: Int = -100
    var mPointId: Int = -100


    /**
     * These subclasses keep the generic element type at runtime so Gson can deserialize typed
     * lists despite erasure.
     */
    private class PointTaskListType : TypeToken<java.util.ArrayList<KBTPointTask>>()
    private class StringListType : TypeToken<java.util.ArrayList<String>>()


}
