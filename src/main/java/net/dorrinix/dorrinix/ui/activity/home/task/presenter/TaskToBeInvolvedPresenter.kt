/*
 * To-be-involved list presenter for TaskListBasePresenter's paging flow. Both builders send start
 * and lastTaskDatetime, falling back to "0" when start is null. loadInitData sets both fields to
 * "0" just before calling the init builder, while load-more sends the cursor kept from the last
 * response.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskContent
import net.dorrinix.dorrinix.ui.activity.home.task.Task
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView

class TaskToBeInvolvedPresenter(view: TaskView) : TaskListBasePresenter(view) {

    override fun getLoadMoreObservable(): Observable<ResultDomain<TaskContent>> {
        return PRequest.createApi(Task::class.java).loadToBeInvolvedInit(TobeInvolvedRequest().also {
            it.start = start?:"0"
            it.datetime = lastTaskDatetime
        }.build() as TobeInvolvedRequest)
    }

    override fun getInitObservable(): Observable<ResultDomain<TaskContent>> {
        // Clears status left by an earlier load; success replaces it.
        lastTaskStatus = "0"
        return PRequest.createApi(Task::class.java).loadToBeInvolvedInit(TobeInvolvedRequest().also {
            it.start = start?:"0"
            it.datetime = lastTaskDatetime
        }.build() as TobeInvolvedRequest)
    }
}
