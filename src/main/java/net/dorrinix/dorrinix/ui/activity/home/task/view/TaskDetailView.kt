/*
 * Declares the callbacks a task-detail presenter drives on its screen. They cover showing task
 * data and its description, swapping in a fragment for each verification state (failed, succeeded
 * or pending), receiving a task, sharing, and reporting status errors. updateUi may be handed a
 * null TaskDetailContent, while getContent gives back the screen's current one.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.view

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface TaskDetailView : BaseView {

    /**
     * 展示任务详情
     */
    fun showTaskDetail(needRecorder: Boolean, domain: TaskDescDomain)

    /**
     * 展示任务描述
     */
    fun showTaskDesc(data: TaskDescDomain)

    /**
     * Content may be null here, while getContent() never returns null, so implementations must
     * handle a missing TaskDetailContent.
     */
    fun updateUi(content: TaskDetailContent?, needRecorder: Boolean, domain: TaskDescDomain)

    fun showVerifyFailedFragment(cause: String, canAppeal: Boolean, content: String)

    fun showVerifySuccessFragment(
            cause: String,
            content: String?,
            shareContent: String?,
            code: String?
    )

    fun showOnVerifyFragment(status: String, content: String)

    fun receiveTask(taskId: String)

    fun share()

    /**
     * btnMsg has a default label, so callers may pass only msg, and msg itself may be null.
     */
    fun showStatusError(msg: String?, btnMsg: String = "返回任务列表")

    fun getContent(): TaskDetailContent

    fun showShareView(data: ShareDataDomain)

    /**
     * 任务属性提交后继续任务
     */
    fun afterPropertyTask()
}
