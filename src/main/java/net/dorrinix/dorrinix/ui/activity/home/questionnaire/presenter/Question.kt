/*
 * Declares the Retrofit POST endpoints for the survey list screens. Each takes a string-to-string
 * map as the request body and returns an RxJava Observable wrapping its payload in ResponseDomain.
 * The call is sent only when the Observable is subscribed.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionData
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList
import net.dorrinix.dorrinix.ui.activity.home.domain.WenBanner
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every method takes the same map body shape, and the caller sets the keys each endpoint expects.
 * clickThirdList types its payload as Any, so callers can check only the ResponseDomain wrapper.
 */
interface Question {

    //获取分区问卷列表
    @POST("/survey/inspect/partition_survey")
  fun getList(@Body request: Map<String,String>): Observable<ResponseDomain<QuestionData>>

    //第3问卷列表的数据
    @POST("/survey/inspect/survey_api_channel")
  fun getThirdList(@Body request: Map<String,String>):Observable<ResponseDomain<List<ThirdQuestionList>>>

    // 第三方问卷列表的点击事件
  @POST("/app/survey/add_surveychannel_record")
  fun clickThirdList(@Body request: Map<String,String>):Observable<ResponseDomain<Any>>

  //第二问卷的banner
  @POST("/app/home/survey/getSecondBanner")
  fun wenBanner(@Body request: Map<String,String>):Observable<ResponseDomain<List<WenBanner>>>

  // 第二问卷的tips
  @POST("/survey/inspect/getSurveyKnowledgeTips")
  fun wenTips(@Body request: Map<String,String>):Observable<ResponseDomain<String>>

}
