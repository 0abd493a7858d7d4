/*
 * Declares the Retrofit endpoints for the user centre: reading and editing the profile, phone and
 * WeChat binding, help and feedback lists, sign-in, and points tasks and history. Every method is
 * a POST that sends a string map as the request body. Each returns an RxJava Observable of the
 * reply wrapped in ResponseDomain, and the request runs only once that Observable is subscribed.
 * Methods that default the map to paramsOf() can be called with no arguments, while the rest need
 * a map built by the caller.
 */
package net.dorrinix.dorrinix.db

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpMyQuestionDataDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.HelpResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.QuestionDataDomain
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.IntegralDetailItem
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserIntegralTask
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.PerfectedProfileDomain
import net.dorrinix.kbt.domain.City
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The data type inside each reply says what the caller can read. getUserProfile (the v2 path) and
 * userProfile (the older path) both decode to UserProfile. getMoney, getScore, saveUserInfo, the
 * edit calls, and the phone and WeChat binding calls decode to Any, so callers mostly check only
 * for success. userSign returns a mutable string map, and getIntegralDetail returns a paged
 * PageResponse. getGroupInfo and verifyPhone take a nullable map that defaults to paramsOf(). The
 * phone-change code request and the save of the new phone are separate calls, and nothing here
 * links them.
 */
interface ProfileApi {
    /***
     * 获取个人档案信息
     */
    @POST("/app/center/v2/getUserData")
    fun getUserProfile(@Body map: Map<String, String>): Observable<ResponseDomain<UserProfile>>
    /***
     * 获取Q群信息
     */
    @POST("/app/center/getWechatInfo")
     fun getGroupInfo(@Body map: Map<String, String>? = paramsOf()): Observable<ResponseDomain<Map<String, String>>>

    /***
     * 获取个人档案信息
     */
    @POST("/app/center/getUserData")
    fun userProfile(@Body map: Map<String, String>): Observable<ResponseDomain<UserProfile>>
    /**
     * 钱
     */
    @POST("/app/center/task/getRedPacket")
    fun getMoney(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 积分
     */
    @POST("/app/center/task/getUserPointsV4")
    fun getScore(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 校验手机号
     */
    @POST("/app/center/checkPhone")
    fun verifyPhone(@Body map: Map<String, String>? = paramsOf()): Observable<ResponseDomain<String>>

    /**
     * 获取城市列表
     */
    @POST("/app/citylevel/city_drop_down")
    fun getCity(@Body map: Map<String, String> = paramsOf()): Observable<ResponseDomain<List<City>>>

    /**
     * 获取帮助及分类
     */
    @POST("/app/center/help/getHelpAndCategory")
    fun getMainList(@Body map: Map<String, String> = paramsOf()): Observable<ResponseDomain<HelpResultDomain>>

    /**
     * 按分类获取帮助列表
     */
    @POST("/app/center/help/getHelpListByCategory")
    fun getQuestionList(@Body map: Map<String, String>): Observable<ResponseDomain<List<HelpItemDomain>>>

    /**
     * 获取我的提问
     */
    @POST("/app/center/help/getMultiFeedbackList")
    fun getMyList(@Body map: Map<String, String> = paramsOf()): Observable<ResponseDomain<HelpMyQuestionDataDomain>>

    /**
     * 获取我的提问详情
     */
    @POST("/app/center/help/getMultiFeedbackInfo")
    fun getMyQuestionDetail(@Body map: Map<String, String>): Observable<ResponseDomain<QuestionDataDomain>>

    /**
     * 提交反馈答案
     */
    @POST("/app/center/help/setHelpResolved")
    fun feedBackAnswer(@Body map: Map<String, String>): Observable<ResponseDomain<String>>

    /**
     * 保存完善信息
     */
    @POST("/app/center/fill/saveUserDetailInfo")
    fun saveUserInfo(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 查询完善信息
     */
    @POST("/app/center/fill/getUserDetailInfo")
    fun queryPerfectedProfile(@Body map: Map<String, String> = paramsOf()): Observable<ResponseDomain<PerfectedProfileDomain>>

    /**
     * 编辑昵称
     */
    @POST("/app/center/saveUserNickName")
    fun editNikeName(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 编辑头像
     */
    @POST("/app/center/saveUserHeadImg")
    fun editHeadImg(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 编辑email
     */
    @POST("/app/center/saveUserEmail")
    fun editEmail(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /***
     * 获取换绑新手机验证码
     */
    @POST("/app/sms/changeV5")
     fun getChangePhoneCode(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>


    /***
     * 保存换绑新手机
     */
    @POST("/app/center/saveUserChangePhone")
     fun changeNewPhone(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /***
     * 绑定手机获取验证码
     */
    @POST("/app/sms/phoneBindV5")
    fun getLoginBindPhoneCode(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /***
     * 绑定微信号
     */
    @POST("/app/center/blindWechatNew")
     fun bindWeChat(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>


    /**
     * 更改签到消息开关
     */
    @POST("/app/center/task/saveSignTip")
    fun changeSignSwitch(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 签到
     */
    @POST("/app/center/task/userSign")
    fun userSign(@Body map: Map<String, String> = paramsOf()): Observable<ResponseDomain<MutableMap<String, String>>>

    /**
     * 获取新手积分任务详情列表
     */
    @POST("/app/center/task/getUserNewHandTaskV4")
     fun getUserIntegralTask(@Body map: Map<String, String>): Observable<ResponseDomain<UserIntegralTask>>

    /**
     * 积分明细
     */
    @POST("/app/center/task/getUserPointsDetail")
    fun getIntegralDetail(@Body map: Map<String, String>): Observable<ResponseDomain<PageResponse<IntegralDetailItem>>>
}
