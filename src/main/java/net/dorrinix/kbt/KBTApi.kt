/*
 * Declares the Retrofit endpoints for the task feature. Each method is a POST whose body Retrofit
 * serialises from the parameter, and each returns an RxJava Observable of a Response wrapper
 * around a typed payload. Most calls send a flat String-to-String map, while a few send a typed
 * domain object instead. A request is only issued once a caller subscribes, as KBTMainActivity
 * does after SZNet.create.
 */
package net.dorrinix.kbt

import io.reactivex.Observable
import net.dorrinix.base.net.Response
import net.dorrinix.kbt.domain.CancelTaskDomain
import net.dorrinix.kbt.domain.City
import net.dorrinix.kbt.domain.DelTaskDomain
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.domain.KBTMainTaskListItem
import net.dorrinix.kbt.domain.KBTTaskAnswer
import net.dorrinix.kbt.domain.KBTTaskAnswerItem
import net.dorrinix.kbt.domain.KBTTaskContentItem
import net.dorrinix.kbt.domain.KBTTaskDetailData
import net.dorrinix.kbt.domain.KBTTaskPointItemDomain
import net.dorrinix.kbt.domain.PageDomain
import net.dorrinix.kbt.domain.RequestTaskDomain
import net.dorrinix.kbt.domain.TaskEditData
import net.dorrinix.kbt.domain.TaskResultDetail
import net.dorrinix.kbt.domain.TaskResultItem
import retrofit2.http.Body
import retrofit2.http.POST

interface KBTApi {
    /**
     * Returns counts keyed by name. KBTMainActivity reads the keys completed, toAudit and
     * toComplete, and a missing key gives a null count.
     */
    @POST("/admonitorapp/task/queryTaskNum")
    fun giveHomeTaskPoint(@Body params: Map<String, String>): Observable<Response<HashMap<String, Int>>>

    /**
     * Returns the same item type as getMainList, but as a plain List with no paging wrapper.
     */
    @POST("/admonitorapp/task/queryTaskByPoint")
    fun getKbtMapTask(@Body params: Map<String, String>): Observable<Response<List<KBTMainListItem>>>

    @POST("/admonitorapp/task/queryPositionPercent")
    fun getKbtPointList(@Body params: Map<String, String>): Observable<Response<List<KBTTaskPointItemDomain>>>

    @POST("/admonitorapp/task/taskDetail")
    fun getKbtTaskDetail(@Body params: Map<String, String>): Observable<Response<KBTTaskDetailData>>

    @POST("/admonitorapp/task/primaryTaskInfoList")
    fun getKbtMainTaskList(@Body params: Map<String, String>): Observable<Response<List<KBTMainTaskListItem>>>

    /**
     * Paged: the items arrive inside PageDomain rather than as a bare List.
     */
    @POST("/admonitorapp/task/searchAllList")
    fun getMainList(@Body params: Map<String, String>): Observable<Response<PageDomain<KBTMainListItem>>>

    /**
     * Same PageDomain of KBTMainListItem as getMainList, on a different path.
     */
    @POST("/admonitorapp/task/subTaskInfoList")
    fun getSubMainList(@Body params: Map<String, String>): Observable<Response<PageDomain<KBTMainListItem>>>

    @POST("/admonitorapp/task/queryQuestion")
    fun getKbtTaskContentDetail(@Body params: Map<String, String>): Observable<Response<List<KBTTaskContentItem>>>

    @POST("/admonitorapp/task/queryAnswerDetail")
    fun getKbtTaskAnswer(@Body params: Map<String, String>): Observable<Response<List<KBTTaskAnswerItem>>>

    /**
     * Sends the typed KBTTaskAnswer as the body instead of a map, so its fields are serialised as
     * that class declares them; the reply is a string map.
     */
    @POST("/admonitorapp/task/saveAnswer")
    fun commitAnswer(@Body params: KBTTaskAnswer): Observable<Response<HashMap<String, String>>>

    @POST("/admonitorapp/task/queryAnswerInfo")
    fun getTaskResultList(@Body params: Map<String, String>): Observable<Response<List<TaskResultItem>>>

    @POST("/admonitorapp/notify/auditNotifyMsg")
    fun kbtTaskResultDetail(@Body params: Map<String, String>): Observable<Response<TaskResultDetail>>

    /**
     * This call and giveUpAppeal return Any, so callers can act only on the Response wrapper.
     */
    @POST("/admonitorapp/notify/appeal")
    fun kbtAppealTask(@Body params: Map<String, String>): Observable<Response<Any>>

    @POST("/admonitorapp/notify/abortAppeal")
    fun giveUpAppeal(@Body params: Map<String, String>): Observable<Response<Any>>

    /**
     * Here, in delTask and in getTask, the body is a typed domain object and the payload is Any?,
     * so only the Response wrapper carries usable information.
     */
    @POST("/admonitorapp/task/terminateTask")
    fun cancelTask(@Body params: CancelTaskDomain): Observable<Response<Any?>>

    /**
     * The renewal notice and getTaskCloseMessage share the TaskEditData payload.
     */
    @POST("/admonitorapp/notify/taskRenewalNotify")
    fun getTaskEditMessage(@Body params: Map<String, String>): Observable<Response<TaskEditData>>


    @POST("/admonitorapp/notify/taskCloseNotify")
    fun getTaskCloseMessage(@Body params: Map<String, String>): Observable<Response<TaskEditData>>

    @POST("/admonitorapp/notify/auditResultOperation")
    fun changeTask(@Body params: Map<String, String>): Observable<Response<String>>

    @POST("/admonitorapp/task/deleteComplateTask")
    fun delTask(@Body params: DelTaskDomain): Observable<Response<Any?>>

    @POST("/admonitorapp/task/scheduledTask")
    fun getTask(@Body params: RequestTaskDomain): Observable<Response<Any?>>

    @POST("/admonitorapp/task/submitInvitaCode")
    fun submitMainTaskCode(@Body params: Map<String, String>): Observable<Response<Any?>>

    @POST("/admonitorapp/task/checkExecTaskBefore")
    fun checkKbtTaskStatus(@Body map: Map<String, String>): Observable<Response<Any?>>

    /**
     * The only endpoint outside the /admonitorapp prefix; it returns a list of City.
     */
    @POST("/app/citylevel/city_drop_down")
    fun getCity(@Body map: Map<String, String>): Observable<Response<List<City>>>
}
