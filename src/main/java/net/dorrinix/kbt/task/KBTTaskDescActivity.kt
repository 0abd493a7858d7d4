/*
 * Shows one task's detail and the actions its execution status allows. initView loads the detail
 * using the routed taskId and detailType, and updateUI fills the texts and decides which buttons
 * are visible. Preview and answer viewing open the point screen with type "1" or "2". Taking,
 * giving up and starting the task go through listener classes that call back into checkTaskStatus,
 * showGetSuccessDialog, requestTask and cancelTask. A successful take posts EventTaskListUpdate(1)
 * so task lists can refresh.
 */
package net.dorrinix.kbt.task

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.fromHtml
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.CancelTaskDomain
import net.dorrinix.kbt.domain.KBTTaskDetailData
import net.dorrinix.kbt.domain.RequestTaskDomain
import net.dorrinix.kbt.main.EventTaskListUpdate
import org.greenrobot.eventbus.EventBus

/**
 * Route of this screen. The WithParams variant fills in taskId and detailType through
 * String.format.
 */
const val kbtTaskDetail = "/kbt/task/desc"
const val kbtTaskDetailWithParams = "/kbt/task/desc?taskId=%s&detailType=%s"

@Route(path = "/kbt/task/desc")
class KBTTaskDescActivity : BaseRouteActivity() {

    /**
     * Recording switch taken from the detail. updateUI sets it to "0" when the server sends none.
     */
    var tapSwitch = "0"

    override fun getStatusBarConfig(): StatusConfig {
        val config = super.getStatusBarConfig()
        config.setStatusBarColor(R.color.colorPrimary)
        return config
    }

    override fun getContentLayoutResource(): Int = R.layout.kbt_activity_task_desc

    override fun initView(intent: Intent) {
        getTitleBar().setTitleType(1)
        loadDetail()
    }

    /**
     * Requests the detail with the common parameters plus detailType and taskId. The result is
     * handled on the main thread: a success with data goes to updateUI, and anything else shows
     * the message.
     */
    private fun loadDetail() {
        val taskId = findValue("taskId")
        val typeLocation = findValue("detailType")
        showLoadView()
        val map = hashMapOf<String, String>()
        map.putAll(paramsOf())
        map["detailType"] = typeLocation
        map["taskId"] = taskId
        val request = SZNet.create(KBTApi::class.java)
            .getKbtTaskDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeP(this) {
            if (it.isSuccess() && it.data != null) {
                updateUI(it.data!!)
            } else {
                showToast(it.msg)
            }
        }
    }

    /**
     * Fills the title, the recording rule, the brand and the task facts, then shows buttons by
     * execStatus. The recording label and rule appear only when tapeSwitch is "1".
     */
    fun updateUI(data: KBTTaskDetailData) {
        setTitleBar(data.taskName)
        tapSwitch = data.tapeSwitch ?: "0"
        if (tapSwitch == "1") {
            findViewById<TextView>(R.id.tvAudioLabel)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvKbtAudioRule)?.apply {
                visibility = View.VISIBLE
                text = data.tapeInfo ?: ""
            }
        } else {
            findViewById<TextView>(R.id.tvAudioLabel)?.visibility = View.GONE
            findViewById<TextView>(R.id.tvKbtAudioRule)?.visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivGps)
            .setOnClickListener(UpdateUiMapListener(this, data))
        findViewById<TextView>(R.id.tvKbtBrand)?.text = data.brand ?: ""
        // Which action buttons are shown depends on the task's execution status
        when {
            // "1" and "3" allow doing, giving up and previewing, with "3" relabeling the do
            // button. "0" and "4" allow previewing and taking the task. "2" and "6" allow only
            // viewing answers. Any other status hides every action.
            data.execStatus == "1" || data.execStatus == "3" -> {
                findViewById<TextView>(R.id.tvDoTask)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGiveUp)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvScanAnswer)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvPreview)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGetTask)?.visibility = View.GONE
                if (data.execStatus == "3") {
                    findViewById<TextView>(R.id.tvDoTask)?.text = "重拍"
                } else {
                    findViewById<TextView>(R.id.tvDoTask)?.text = "做任务"
                }
            }
            data.execStatus == "0" || data.execStatus == "4" -> {
                findViewById<TextView>(R.id.tvDoTask)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvGiveUp)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvScanAnswer)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvPreview)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvGetTask)?.visibility = View.VISIBLE
            }
            data.execStatus == "2" || data.execStatus == "6" -> {
                findViewById<TextView>(R.id.tvDoTask)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvGiveUp)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvScanAnswer)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvPreview)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvGetTask)?.visibility = View.GONE
            }
            else -> {
                findViewById<TextView>(R.id.tvDoTask)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvGiveUp)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvScanAnswer)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvPreview)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvGetTask)?.visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tvDoTask)?.setOnClickListener(CheckTaskRouteListener(this))
        // Opens the point screen with type "1", which the content screen treats as PREVIEW.
        // tapSwitch is always passed as "0", so no recording is requested.
        findViewById<TextView>(R.id.tvPreview)?.setOnClickListener {
            val taskId = findValue("taskId")
            val typeLocation = findValue("detailType")
            val type = "1"
            startRouteActivity(
                it.context,
                "/kbt/task/point?taskId=%s&type=%s&detailType=%s&tapSwitch=%s&".format(
                    taskId,
                    type,
                    typeLocation,
                    "0"
                )
            )
        }
        // Opens the point screen with type "2", which the content screen treats as ANSWER, again
        // without recording.
        findViewById<TextView>(R.id.tvScanAnswer)?.setOnClickListener {
            val taskId = findValue("taskId")
            val typeLocation = findValue("detailType")
            val type = "2"
            startRouteActivity(
                it.context,
                "/kbt/task/point?taskId=%s&type=%s&detailType=%s&tapSwitch=%s&".format(
                    taskId,
                    type,
                    typeLocation,
                    "0"
                )
            )
        }
        findViewById<TextView>(R.id.tvGiveUp)?.setOnClickListener(UpdateUiAbandonListener(this))
        findViewById<TextView>(R.id.tvGetTask)
            ?.setOnClickListener(UpdateUiGetListener(this, data))
        findViewById<TextView>(R.id.tvKbtPointCount)?.text = "${data.pointNum}个"
        findViewById<TextView>(R.id.tvKbtTaskTime)?.text = data.execTime.toString()
        findViewById<TextView>(R.id.tvKbtTaskPoint)?.text = data.address.toString()
        findViewById<TextView>(R.id.tvKbtTaskRule)?.text =
            data.taskRequire?.fromHtml(this) ?: ""
        findViewById<TextView>(R.id.tvKbtVerify)?.text =
            data.auditSettle?.fromHtml(this) ?: ""
    }

    /**
     * Asks the server whether the task can be started. Response code 1 runs success; any other
     * code only shows the message.
     */
    fun checkTaskStatus(taskId: String, success: () -> Unit) {
        val request = SZNet.create(KBTApi::class.java)
            .checkKbtTaskStatus(paramsOf(Pair("taskId", taskId)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeP(this) {
            if (it.code == 1) {
                success.invoke()
            } else {
                showToast(it.msg)
            }
        }
    }

     /**
      * Shows the take-success dialog with a partly red deadline text. Cancel only closes it, and
      * confirm is handled by ShowGetSuccessDialogListener with the detail data.
      */
     fun showGetSuccessDialog(data: KBTTaskDetailData) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(R.layout.kbt_dialog_get_task_success)
            .create()
        dialog.show()
        val desc = RichTextBuilder.clear()
            .createSpannableString("请在")
            .createSpannableString("24小时", resources.getColor(R.color.F74545))
            .createSpannableString("内完成拍摄")
            .build()
        dialog.findViewById<TextView>(R.id.tvDesc)?.text = desc
        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvConfirm)
            ?.setOnClickListener(ShowGetSuccessDialogListener(this, dialog, data))
    }

    /**
     * Passes straight through to requestTask, with no confirmation of its own.
     */
    fun showGetTaskDialog(ids: ArrayList<String>, success: () -> Unit) {
        requestTask(ids, success)
    }

    /**
     * Asks the server to take the given tasks. The message is shown on both outcomes, and only
     * success posts EventTaskListUpdate(1) and runs success.
     */
    private fun requestTask(taskIds: ArrayList<String>, success: () -> Unit) {
        showLoadView()
        val domain = RequestTaskDomain(paramsOf()).also {
            it.taskIds = taskIds
        }
        val request = SZNet.create(KBTApi::class.java)
            .getTask(domain)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeP(this) {
            showToast(it.msg ?: "")
            if (it.isSuccess()) {
                val event = EventTaskListUpdate(1)
                EventBus.getDefault().post(event)
                success.invoke()
            }
        }
    }

    /**
     * Asks the server to drop the given tasks, shows the message on both outcomes, and runs
     * onSuccess only when the request succeeds.
     */
    fun cancelTask(ids: ArrayList<String>, onSuccess: () -> Unit) {
        showLoadView()
        val domain = CancelTaskDomain(paramsOf()).also {
            it.taskIds = ids
        }
        val request = SZNet.create(KBTApi::class.java)
            .cancelTask(domain)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeP(this) {
            showToast(it.msg ?: "")
            if (it.isSuccess()) {
                onSuccess.invoke()
            }
        }
    }

}
