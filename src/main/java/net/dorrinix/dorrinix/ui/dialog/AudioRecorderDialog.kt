/*
 * Shows a bottom-sheet dialog for recording and playing back voice, and routes all its controls to
 * one caller-supplied lambda. show() builds the sheet, tags each clickable view and makes this
 * object their click listener. onClick forwards the view and the dialog; the caller can tell the
 * controls apart by view.tag and then call setStatus or updateProgress. setStatus keeps mStatus,
 * the hint text, the centre icon and the lower buttons in step. Calls made before show() only
 * change mStatus or do nothing.
 */
package net.dorrinix.dorrinix.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialog

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.toTime

/**
 * The two show flags are fixed for the dialog's life: a button turned off here stays hidden
 * whatever status is set later.
 */
class AudioRecorderDialog(
    private val showAgainBtn: Boolean = true, // 是否显示重录按钮
    private val showCompleteBtn: Boolean = true, // 是否显示确定按钮
    private var mStatus: DialogAudioStatus = DialogAudioStatus.STATUS_RECORDER,
    private val cancelText :String = "取消",
    private val cancelOutSize: Boolean = false, //是否可以外部取消
    private val onClickButtonListener: (view: View, dialog: AudioRecorderDialog) -> Unit
) : View.OnClickListener {
    /**
     * Every tagged view lands here, and the dialog passes itself so the listener can change status
     * or dismiss.
     */
    override fun onClick(v: View) {
        onClickButtonListener(v, this)
    }

    /**
     * show() gives each clickable view one of these tags, so the shared listener can identify it
     * through view.tag.
     */
    companion object {
        const val tagAgainBtn = "tagAgainBtn"
        const val tagCompleteBtn = "tagComplete"
        const val tagCenterView = "tagCenterView"
        const val tagCancel = "tagCancel"
    }

    /**
     * Null until show(), and replaced on each later show() call.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * Views are looked up only after setContentView and show(), and the constructor's status is
     * applied last. Returning this lets creation and show() be chained.
     */
    fun show(context: Context): AudioRecorderDialog {
        bottomSheetDialog = BottomSheetDialog(context, R.style.BottomDialogRule).apply {
            setCancelable(cancelOutSize)
            setCanceledOnTouchOutside(cancelOutSize)
            setContentView(R.layout.dialog_audio_recode)
            show()
        }
        // A length of 0 leaves the time text empty.
        updateProgress(0)
        bottomSheetDialog?.findViewById<CheckBox>(R.id.ivReGet)?.apply {
            tag = tagAgainBtn
            setVisibility(this, showAgainBtn)
            setOnClickListener(this@AudioRecorderDialog)
        }
        bottomSheetDialog?.findViewById<CheckBox>(R.id.tvComplete)?.apply {
            tag = tagCompleteBtn
            setVisibility(this, showCompleteBtn)
            setOnClickListener(this@AudioRecorderDialog)
        }
        bottomSheetDialog?.findViewById<ImageView>(R.id.ivCenter)?.apply {
            tag = tagCenterView
            setOnClickListener(this@AudioRecorderDialog)
        }
        bottomSheetDialog?.findViewById<TextView>(R.id.tvCancel)?.apply {
            text = cancelText
            tag = tagCancel
            setOnClickListener(this@AudioRecorderDialog)
        }
        // 更新状态
        setStatus(mStatus)
        return this
    }
    /**
     * A null argument leaves that property unchanged; if the constructor hid the button, the call
     * returns at once.
     */
    fun setCompleteButtonStatus(show: Boolean? = null,enable:Boolean? = null) {
        if(showCompleteBtn.not()) return
        show?.also { setViewVisibility(R.id.tvComplete,show) }
        enable?.also { setViewEnabled(R.id.tvComplete,it) }
    }
    /**
     * Follows the same rules as setCompleteButtonStatus, but for the retake button.
     */
    fun setRegetButtonStatus(show: Boolean? = null,enable:Boolean? = null) {
        if(showAgainBtn.not()) return
        show?.also {
            setViewVisibility(R.id.ivReGet,show)}
        enable?.also { setViewEnabled(R.id.ivReGet,it)}
    }
    private fun setViewVisibility(idRes: Int, show: Boolean) {
        bottomSheetDialog?.findViewById<View>(idRes)?.also {
            setVisibility(it,show)
        }
    }
    private fun setViewEnabled(idRes: Int, enabled: Boolean) {
        bottomSheetDialog?.findViewById<View>(idRes)?.also {
            it.isEnabled = enabled
        }
    }

    fun getStatus() = mStatus

    /**
     * mStatus is stored even when no sheet exists, and show() then applies it.
     */
    fun setStatus(status: DialogAudioStatus) {
        mStatus = status
        bottomSheetDialog?.findViewById<TextView>(R.id.tvPlayStatus)?.also {
            it.text = status.desc
        }
        bottomSheetDialog?.findViewById<ImageView>(R.id.ivCenter)?.also {
            it.setImageResource(status.resId)
        }
        // For example, STATUS_PLAY_STOP shows both buttons but disabled, while STATUS_PLAY,
        // STATUS_RECORDER_PAUSE and STATUS_RECORDER_ING fall to else and show them enabled.
        when (status) {
            DialogAudioStatus.STATUS_RECORDER_STOP -> {
                //录制中，隐藏下方按钮
                setCompleteButtonStatus(false)
                setRegetButtonStatus(false)
            }

            DialogAudioStatus.STATUS_PLAY_STOP -> {
                //重新播放，显示按钮
                setCompleteButtonStatus(true, false)
                setRegetButtonStatus(true, false)
            }

            DialogAudioStatus.STATUS_RECORDER -> {
                //未开始录制，则隐藏下方按钮,如重新录制
                setCompleteButtonStatus(false)
                setRegetButtonStatus(false)
            }

            else -> {
                setCompleteButtonStatus(true, true)
                setRegetButtonStatus(true, true)
            }
        }
    }

    /**
     * Any length of zero or less gives an empty text; positive values are formatted by toTime.
     */
    fun updateProgress(length: Long) {
        bottomSheetDialog?.findViewById<TextView>(R.id.tvCurrentTime)?.also {
            if (length > 0) {
                it.text = toTime(length)
            } else {
                it.text = ""
            }
        }
    }

    fun dismiss() {
        bottomSheetDialog?.dismiss()
    }

    /**
     * This only takes effect on a sheet that already exists, and a later show() builds a new sheet
     * without this listener.
     */
    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        bottomSheetDialog?.setOnDismissListener { dialog ->
            listener(dialog)
        }
    }

}
