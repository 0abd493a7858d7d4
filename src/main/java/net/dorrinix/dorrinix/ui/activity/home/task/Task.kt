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
 * Every path is an absolute URL, so Retrofit ignores its base URL for these calls.
 */
interface Task {

    /**
     * Unlike the list calls, answers go as a plain string map and the reply is untyped.
     */
    @POST("http://api.example/api.php?c=client_api_answer&f=index")
    fun commitAnswer(@Body request: Map<String, String>): Observable<Any>

    @POST("http://api.example/api.php?c=client_api_list&f=getToTreatedTaskList")
    fun loadToBeInvolvedInit(@Body request: TobeInvolvedRequest):
            Observable<ResultDomain<TaskContent>>

    @POST("http://api.example/api.php?c=client_api_list&f=getAuditSuccessList")
    fun loadFinishedInit(@Body request: FinishRequest): Observable<ResultDomain<TaskContent>>

    @POST("http://api.example/api.php?c=client_api_list&f=getAuditFailList")
    fun loadFailed(@Body request: FailedRequest): Observable<ResultDomain<TaskContent>>
}
