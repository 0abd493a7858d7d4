/*
 * Retrofit interface of POST endpoints. One submits answers; three fetch task lists: to be
 * treated, audit succeeded and audit failed. Each list call takes its own request type and emits a
 * ResultDomain wrapping TaskContent through an RxJava Observable.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskContent
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.FailedRequest
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.FinishRequest
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.TobeInvolvedRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The older task API (api.php); its host is the backend's address (the setting api_host), which
 * these relative paths are resolved against.
 */
interface Task {

    /**
     * This is the only method here whose body is a raw string map and whose response is left
     * untyped as Any.
     */
    @POST("api.php?c=client_api_answer&f=index")
    fun commitAnswer(@Body request: Map<String, String>): Observable<Any>

    @POST("api.php?c=client_api_list&f=getToTreatedTaskList")
    fun loadToBeInvolvedInit(@Body request: TobeInvolvedRequest):
            Observable<ResultDomain<TaskContent>>

    @POST("api.php?c=client_api_list&f=getAuditSuccessList")
    fun loadFinishedInit(@Body request: FinishRequest): Observable<ResultDomain<TaskContent>>

    @POST("api.php?c=client_api_list&f=getAuditFailList")
    fun loadFailed(@Body request: FailedRequest): Observable<ResultDomain<TaskContent>>
}
