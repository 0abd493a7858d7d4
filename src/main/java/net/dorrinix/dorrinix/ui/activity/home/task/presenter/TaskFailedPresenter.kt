package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskContent
import net.dorrinix.dorrinix.ui.activity.home.task.Task
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView

/**
 * Failed-task list. The initial request is built from FailedRequest defaults; load-more sends
 * the base class's start from the last response.
 */
class TaskFailedPresenter(view: TaskView): TaskListBasePresenter(view) {
    override fun getInitObservable(): Observable<ResultDomain<TaskContent>> {
        return PRequest.createApi(Task::class.java).loadFailed(FailedRequest().build() as FailedRequest)
    }

    override fun getLoadMoreObservable(): Observable<ResultDomain<TaskContent>> {
        return PRequest.createApi(Task::class.java).loadFailed(FailedRequest().also {
            it.start = start?:"0"
        }.build() as FailedRequest)
    }
}
