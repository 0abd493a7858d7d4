/*
 * Shows the result of one checked point and, when opened with typeId "2", the actions on it.
 * onResume fetches the detail with pointId, taskId and notifyId, and updateUI fills the views and
 * picks the visible actions from feedback and auditResult. Restart and give-up both post
 * changeTask with the same ids but a different operationType. A successful restart opens
 * showRestartDialog, and a successful give-up closes the screen. Appeal opens the appeal route
 * with answerId, taskId and pointId.
 */
package net.dorrinix.kbt.appeal

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.kbt_activity_task_result.*
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.base.setSpanText
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.TaskResultDetail
import net.dorrinix.kbt.main.EventTaskListUpdate
import org.greenrobot.eventbus.EventBus

const val pathTaskResultDetail = "/kbt/task/result/detail"
/**
 * String.format fills taskId, pointId and typeId in that order. For example, 7, 3 and 2 give
 * "/kbt/task/result/detail?taskId=7&pointId=3&typeId=2".
 */
const val pathTaskResultDetailWithParams = "$pathTaskResultDetail?taskId=%s&pointId=%s&typeId=%s"
/**
 * Route used for a notification: only notifyId is filled, and typeId is fixed at "2", the one
 * value for which updateUI shows the operation row.
 */
const val pathTaskResultDetailWithParamsMessage = "$pathTaskResultDetail?notifyId=%s&typeId=2"

@Route(path = "/kbt/task/result/detail")
class TaskResultDetailActivity : BaseRouteActivity() {
    override fun getContentLayoutResource(): Int = R.layout.kbt_activity_task_result

    override fun initView(intent: Intent) {
        setTitleBar("通知详情")
        showLoadView()
    }

    /**
     * The request is sent on every resume rather than once in initView, so the screen reloads
     * whenever it returns to the foreground, for example after the appeal page it opens. All three
     * ids go into one params map, whichever route variant opened the screen.
     */
    override fun onResume() {
        super.onResume()
        val pointId = findValue("pointId")
        val taskId = findValue("taskId")
        val notifyId = findValue("notifyId")
        val params = paramsOf(
            "pointId" to pointId,
            "taskId" to taskId,
            "notifyId" to notifyId
        )
        SZNet.create(KBTApi::class.java).kbtTaskResultDetail(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // A success reply without data is handled like a failure and only shows the server
                // message.
                if (it.isSuccess && it.data != null) {
                    updateUI(it.data)
                } else {
                    showToast(it.msg)
                }
            }
    }

    private fun updateUI(data: TaskResultDetail) {
        tvTaskName.text = data.title ?: ""
        tvTaskTime.text = data.createTime ?: ""
        tvResult.text = data.taskDetail?.auditStatus ?: ""
        tvLocation.text = data.taskDetail?.installPosition ?: ""
        // Only typeId "2" shows actions. Any other value keeps the row hidden.
        if (findValue("typeId") == "2") {
            llOperation.visibility = View.VISIBLE
            //feedback: 1-已放弃 2-已接受 3-已超时放弃 4-已申诉
            if (data.feedback.isNullOrEmpty()) {
                // auditResult 为 1 时隐藏全部操作按钮
                if (data.auditResult == "1") {
                    llOperation.visibility = View.GONE
                    tvGiveUp.visibility = View.GONE
                    tvRestart.visibility = View.GONE
                    tvAppeal.visibility = View.GONE
                } else {
                    llOperation.visibility = View.VISIBLE
                    tvGiveUp.visibility = View.VISIBLE
                    tvRestart.visibility = View.VISIBLE
                    tvAppeal.visibility = View.VISIBLE
                }
            } else {
                // Once feedback is set, the three action buttons are hidden and tvComplete shows
                // the feedback as text. An unknown code leaves that text empty.
                llOperation.visibility = View.VISIBLE
                tvGiveUp.visibility = View.GONE
                tvRestart.visibility = View.GONE
                tvAppeal.visibility = View.GONE
                tvComplete.visibility = View.VISIBLE
                tvComplete.text = when (data.feedback) {
                    "1" -> "已放弃"
                    "2" -> "已接受"
                    "3" -> "已超时放弃"
                    "4" -> "已申诉"
                    else -> ""
                }
                // The 24-hour tips are hidden after a timeout give-up (feedback "3") or when
                // auditResult is "1".
                if (data.feedback == "3" || data.auditResult == "1") {
                    tvBottomTips.visibility = View.GONE
                    tvTips.visibility = View.GONE
                } else {
                    tvBottomTips.visibility = View.VISIBLE
                    tvTips.visibility = View.VISIBLE
                }
            }
        } else {
            llOperation.visibility = View.GONE
        }
        // The listeners are attached whatever visibility was chosen above. A hidden button just
        // cannot be tapped.
        tvAppeal.setOnClickListener {
            it.context.startRouteActivity(
                "/kbt/task/appeal?answerId=%s&taskId=%s&pointId=%s".format(
                    data.answerId,
                    data.taskId,
                    data.pointId
                )
            )
        }
        tvRestart.setOnClickListener {
            val params = paramsOf(
                "answerId" to data.answerId,
                //operationType 操作类型 1-放弃 2-重试
                "operationType" to "2",
                "pointId" to data.pointId,
                "taskId" to data.taskId
            )
            // operationType "2" asks for a retry. On success the reply data goes to
            // showRestartDialog as the task id, or an empty string when it is null.
            SZNet.create(KBTApi::class.java).changeTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    if (it.isSuccess) {
                        showToast("操作成功")
                        showRestartDialog(it.data ?: "")
                    } else {
                        showToast(it.msg)
                    }
                }
        }
        tvGiveUp.setOnClickListener {
            val params = paramsOf(
                "answerId" to data.answerId,
                //operationType 操作类型 1-放弃 2-重试
                "operationType" to "1",
                "pointId" to data.pointId,
                "taskId" to data.taskId
            )
            SZNet.create(KBTApi::class.java).changeTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    // A successful give-up closes the screen. The server message is shown whether
                    // the call succeeded or not.
                    if (it.isSuccess) {
                        showLoadView()
                        finish()
                    }
                    showToast(it.msg)
                }
        }
        tvMediaType.text = data.taskDetail?.mediaType ?: ""
        tvPointNum.text = data.taskDetail?.deviceNum ?: ""
        tvTaskAddress.text = data.taskDetail?.pointAddress ?: ""
        tvBrand.text = data.taskDetail?.brand ?: ""
        // The status line is a fixed prefix followed by auditStatus in red, while tvResult above
        // shows the same auditStatus plain.
        val richText = RichTextBuilder.clear()
            .createSpannableString("任务上传点位")
            .createSpannableString(
                data.taskDetail?.auditStatus ?: "",
                resources.getColor(R.color.color_red_ff0808)
            )
            .build()
        tvStatusStr.setSpanText(richText)
        tvReason.text = data.taskDetail?.auditOpinion ?: ""
        val restart = RichTextBuilder.clear()
            .createSpannableString("请在收到通知后")
            .createSpannableString("24小时内", resources.getColor(R.color.color_red_ff0808))
            .createSpannableString("确认是否接受重拍，接受后需在24小时内完成重拍")
            .build()
        tvTips.setSpanText(restart)
        val bottom = RichTextBuilder.clear()
            .createSpannableString("注：如您选择接受后，但未在")
            .createSpannableString("24小时内", resources.getColor(R.color.color_red_ff0808))
            .createSpannableString("完成拍摄，系统将限制您之后预订任务数量，感谢理解与配合。")
            .build()
        llResultContent.visibility = View.VISIBLE
        tvBottomTips.text = bottom
    }

    /**
     * setCancelable(false) stops back and outside taps from dismissing the dialog, so the user
     * must choose. The positive button posts EventTaskListUpdate(0, 1) on EventBus and then opens
     * the task description route with detailType 1. The negative button closes this screen.
     */
    fun showRestartDialog(taskId: String) {
        AlertDialog.Builder(this)
            .setTitle("请在24小时内完成拍摄")
            .setMessage("逾期将影响您后续预订任务数量 注：已接受重拍的任务可在待完成列表找到该任务")
            .setCancelable(false)
            .setPositiveButton("去任务点") { dialog, _ ->
                dialog.dismiss()
                EventBus.getDefault().post(EventTaskListUpdate(0, 1))
                this.startRouteActivity(
                    "/kbt/task/desc?taskId=%s&detailType=%s".format(taskId, 1.toString())
                )
            }
            .setNegativeButton("确定") { _, _ ->
                finish()
            }
            .show()
    }

}
