/*
 * Declares the Retrofit POST endpoints for the survey detail page: checking whether a survey can
 * be answered, submitting the pre-question answers, and fetching share data.
 * QuestionDetailPresenter builds each body with paramsOf and subscribes to the returned
 * Observable. The four share endpoints all return ShareDataDomain and differ by path and by which
 * id key is sent.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckQuestionContent
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The presenter keeps the result of check and later reads surveyUrl and the welcome-page flags
 * from it.
 */
interface QuestionDetail {
    //查询问卷信息
    @POST("/survey/inspect/is_can_answer")
    fun check(@Body check: Map<String, String>): Observable<ResponseDomain<CheckQuestionContent>>

    //提交前置问题信息
    @POST("/survey/inspect/commit_before_question")
    fun commitFrontQuestion(@Body check:Map<String,String>): Observable<ResponseDomain<FrontResult>>

    //获取分享数据
    @POST("/app/share/assistant")
    fun getWebShare(@Body request:Map<String,String>) : Observable<ResponseDomain<ShareDataDomain>>

    /**
     * Keyed by introductionId rather than surveyId. loadShowWebShare passes its argument straight
     * through.
     */
    @POST("/app/share/introduction")
    fun loadWebShare(@Body request: Map<String,String>):Observable<ResponseDomain<ShareDataDomain>>

    //获取分享数据
    @POST("/app/share/survey/list")
    fun getShare(@Body request:Map<String,String>): Observable<ResponseDomain<ShareDataDomain>>

    // 获取banner分享数据
    @POST("/app/share/banner/list")
    fun shaBanner(@Body request: Map<String,String>): Observable<ResponseDomain<ShareDataDomain>>
}
