/*
 * Declares the task screens' HTTP calls for Retrofit. Each method POSTs a string map as the JSON
 * body to a fixed path. It returns an RxJava Observable of the response wrapper, and Retrofit's
 * RxJava adapter sends the request when the Observable is subscribed.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import io.reactivex.Observable

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDescDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskDetailContent

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The request body is nullable everywhere except in commitAnswer. commitProperty is the only call
 * wrapped in ResultDomain instead of ResponseDomain. loadToBeInvolvedInit serves all four list
 * tabs and returns a PageResponse page. checkTaskStatus and checkStatusInfo return plain string
 * maps.
 */
interface TaskDetailApi{

    /**
     * 任务详情描述
     */
    @POST("/task/colorful/task_detail")
    fun getTaskDesc(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<TaskDescDomain>>

    /**
     * 查询任务答案内容初始化
     */
    @POST("/task/colorful/topic_detail")
    fun geTaskDetail(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<TaskDetailContent>>

    /**
     * 检查任务状态
     */
    @POST("/task/colorful/is_can_answer")
    fun checkTaskStatus(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<Map<String, String>>>

    /**
     * 待参与/进行中/审核中/审核完成列表初始化请求数据
     */
    @POST("/task/colorful/task_list")
    fun loadToBeInvolvedInit(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<PageResponse<ItemDomain>>>

    /**
     * 任务提交
     */
    @POST("/task/colorful/answer_commit")
    fun commitAnswer(
            @Body request: Map<String, String?>
    ): Observable<ResponseDomain<Any>>

    /**
     * 任务领取
     * 分享弹框
     */
    @POST("/task/colorful/receive_task")
    fun taskReceive(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * 任务审核详情
     */
    @POST("/task/colorful/review_detail")
    fun checkStatusInfo(
            @Body request: Map<String, String?>?
    ): Observable<ResponseDomain<Map<String, String>>>


    /**
     * 获取分享
     */
    @POST("/app/share/duocai/normal/list")
    fun getShare(@Body request: Map<String, String?>?
    ): Observable<ResponseDomain<ShareDataDomain>>


    /**
     * 审核状态页的分享内容
     */
    @POST("/task/colorful/share")
    fun share(@Body request: Map<String, String?>?
    ): Observable<ResponseDomain<ShareContent>>

    /**
     * 获取成功分享
     */
    @POST("/app/share/duocai/v2/list")
    fun getSuccessShare(@Body request: Map<String, String?>?
    ): Observable<ResponseDomain<ShareDataDomain>>

    /**
     * 提交任务属性（性别、生日、籍贯）
     */
    @POST("/task/colorful/property_commit")
    fun commitProperty(@Body request: Map<String, String?>?
    ): Observable<ResultDomain<Any>>
}
