/*
 * Drives a task detail screen. checkStatus reads the task and answer ids from the launching
 * Intent, asks the server for the task's status, and then routes to the task description, to the
 * review state of an answer, or to an error. Every request first shows the view's loading state
 * and reports its result or server message back through the view. Only checkStatus assigns taskId,
 * so the other loaders depend on it having run first. loadDetail appends its returned details to
 * mDetail, which getTaskDetail exposes.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import android.content.Intent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDetailApi
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskDetailView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class TaskDetailPresenter(view: TaskDetailView) :
    BasePresenterImpl<TaskDetailView>(view) {


    /**
     * Collects Details from every successful loadDetail. Nothing in this class clears it, so
     * entries accumulate across calls.
     */
    private var mDetail: ArrayList<Details> = ArrayList()


    /**
     * This is lateinit, so reading it before checkStatus runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var taskId: String
        private set

    /**
     * A non-empty value skips the status check. It is also sent with the review-info and
     * success-share requests.
     */
    var answerId: String = ""

    /**
     * Stays null until a loadDetail call succeeds.
     */
    var content: TaskDetailContent? = null
        private set

    //检测状态
    fun checkStatus(intent: Intent?) {
        getMView().showLoadView()
        // A missing Intent or extra yields "", so taskId is always initialised after this line.
        this.taskId = intent?.getStringExtra("key_intent_id") ?: ""
        this.answerId = intent?.getStringExtra("key_intent_data_str") ?: ""
        if (this.answerId.isNotEmpty()) {
            //直接去加载答案
            loadStatusInfo()
            return
        }
        val request = NetRequest.createApi(TaskDetailApi::class.java)
            .checkTaskStatus(paramsOf("taskId" to taskId))
            .filter {
                if (!it.isSuccess()) {
                    getMView().showToast(it.msg)
                }
                return@filter it.isSuccess()
            }
            .observeOn(AndroidSchedulers.mainThread())
        request.subscribeP(getMView()) {
            val msg = it.data?.get("msg") ?: ""
            // A missing status defaults to "0", the error path. For example, "1" loads the
            // description, "5" shows msg as an error, and any value not listed falls into else and
            // loads the review info.
            when (it.data?.get("status") ?: "0") {
                "0" -> {
                    getMView().showStatusError(msg)
                }
                "1" -> {
                    loadDesc()
                }
                "2", "3" -> {
                    loadStatusInfo()
                }
                "4" -> {
                    loadStatusInfo()
                }
                "5", "6" -> {
                    getMView().showStatusError(msg)
                }
                "7", "8" -> {
                    loadStatusInfo()
                }
                else -> {
                    loadStatusInfo()
                }
            }
        }
    }

    private fun loadDesc() {
        getMView().showLoadView()
        // Unlike checkStatus, no filter is applied here, so failures reach the subscriber and are
        // toasted there.
        val request = NetRequest.request(
            NetRequest.createApi(TaskDetailApi::class.java).getTaskDesc(paramsOf("taskId" to taskId))
        )
        request.subscribeP(getMView()) {
            if (it.isSuccess() && it.data != null) {
                getMView().showTaskDesc(it.data!!)
            } else {
                getMView().showToast(it.msg)
            }
        }
    }

    private fun loadStatusInfo() {
        getMView().showLoadView()
        val request = NetRequest.request(
            NetRequest.createApi(TaskDetailApi::class.java).checkStatusInfo(
                paramsOf(
                    "taskId" to taskId,
                    "answerId" to answerId
                )
            )
        )
        request.subscribeP(getMView()) {
            if (it.isSuccess()) {
                val content = it.data?.get("content") ?: ""
                val reviewDesc = it.data?.get("reviewDesc") ?: ""
                val reviewStatus = it.data?.get("reviewStatus") ?: ""
                val shareContent = it.data?.get("shareContent") ?: ""
                // "1" and "2" mean the answer is under review. "3" and "4" mean it failed, with
                // the flag true only for "3". "5" through "8" mean success, and the raw status is
                // passed through. Any other value, including a missing one (""), shows nothing.
                when (reviewStatus) {
                    "1", "2" -> {
                        getMView().showOnVerifyFragment(reviewDesc, content)
                    }
                    "3", "4" -> {
                        val check = reviewStatus == "3"
                        getMView().showVerifyFailedFragment(reviewDesc, check, content)
                    }
                    "5", "6", "7", "8" -> {
                        getMView().showVerifySuccessFragment(
                            reviewDesc,
                            content,
                            shareContent,
                            reviewStatus
                        )
                    }
                }
            } else {
                getMView().showToast(it.msg)
            }
        }
    }


    fun loadDetail(needRecorder: Boolean, domain: TaskDescDomain) {
        getMView().showLoadView()
        val request: Observable<ResponseDomain<TaskDetailContent>> = NetRequest.createApi(
            TaskDetailApi::class.java
        ).geTaskDetail(paramsOf("taskId" to taskId))
        // The pipeline drops failures after toasting them, unwraps the data, stamps the task id on
        // an io thread, and then returns to the main thread for the view.
        NetRequest.request(request)
            .filter {
                if (!it.isSuccess()) {
                    getMView().showToast(it.msg)
                }
                return@filter it.isSuccess()
            }
            .map {
                it.data
            }
            .observeOn(Schedulers.io())
            .map {
                // Copies the presenter's taskId onto the content before it is stored and shown.
                it.taskid = taskId
                return@map it
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(getMView()) { it ->
                content = it
                val list: ArrayList<Details>? = it.list
                // A null or empty list leaves mDetail unchanged.
                if (list != null && list.size > 0) {
                    this.mDetail.addAll(list)
                }
                getMView().updateUi(it, needRecorder, domain)
            }
    }

    /**
     * Returns the presenter's own list rather than a copy, so changes made by the caller affect
     * later reads.
     */
    fun getTaskDetail(): ArrayList<Details> {
        return this.mDetail
    }

    fun loadShare() {
        val taskid = this.taskId
        getMView().showLoadView()
        NetRequest.request(
            NetRequest.createApi(TaskDetailApi::class.java).getShare(paramsOf("taskId" to taskid))
        ).subscribeP(getMView()) {
            if (it.isSuccess() && it.data != null) {
                getMView().showShareView(it.data!!)
            } else {
                getMView().showToast(it.msg)
            }
        }

    }

    //成功后的分享
    fun loadSuccessShare() {
        getMView().showLoadView()
        // This request is keyed by answerId rather than taskId, so it needs answerId to have been
        // set from the Intent or assigned directly.
        NetRequest.request(
            NetRequest.createApi(TaskDetailApi::class.java).getSuccessShare(paramsOf("answerId" to answerId))
        ).subscribeP(getMView()) {
            if (it.isSuccess() && it.data != null) {
                getMView().showShareView(it.data!!)
            } else {
                getMView().showToast(it.msg)
            }
        }
    }


    /**
     * The parameter shadows the field. The receive request uses the argument, but the loadDesc
     * that follows a success uses the field set by checkStatus.
     */
    fun receiveTask(taskId: String) {
        getMView().showLoadView()
        NetRequest.request(
            NetRequest.createApi(TaskDetailApi::class.java).taskReceive(paramsOf("taskId" to taskId))
        ).subscribeP(getMView()) {
            if (it.isSuccess()) {
                loadDesc()
                getMView().showToast(it.msg)
            } else {
                // A failure goes to the status error view with an extra label instead of a toast.
                getMView().showStatusError(it.msg, "返回待参与列表")
            }
        }
    }

}
