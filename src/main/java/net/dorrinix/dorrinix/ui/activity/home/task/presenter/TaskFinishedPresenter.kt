/*
 * Finished-task list presenter that supplies request builders to TaskListBasePresenter's paging
 * flow. The first page sends start "2". Later pages send lastTaskStatus from the last successful
 * response, while the base class's start only decides whether loadMore sends anything.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskContent
import net.dorrinix.dorrinix.ui.activity.home.task.Task
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView

class TaskFinishedPresenter(view: TaskView) : TaskListBasePresenter(view) {

    /**
     * Load-more sends FinishRequest with start set to the stored lastTaskStatus.
     */
    override fun getLoadMoreObservable(): Observable<ResultDomain<TaskContent>> {
        return PRequest.createApi(Task::class.java).loadFinishedInit(FinishRequest().apply {
            start = lastTaskStatus
        }.build() as FinishRequest)
    }

    override fun getInitObservable(): Observable<ResultDomain<TaskContent>> {
        // A successful response overwrites this with its lastTaskStatus, or "0" when absent.
        lastTaskStatus = "1"
        return PRequest.createApi(Task::class.java).loadFinishedInit(FinishRequest().apply {
            start = "2"
        }.build() as FinishRequest)
    }

}
