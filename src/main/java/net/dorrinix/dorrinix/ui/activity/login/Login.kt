/*
 * Retrofit endpoints for login, phone binding, SMS codes and basic profile info. Responses come as
 * ResponseDomain, which carries typed data, or as ResultDomain. The two getMoneyCode overloads
 * differ only in body type: a string map in one and GetMoneyCode in the other.
 */
package net.dorrinix.dorrinix.ui.activity.login

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.UrlConfig
import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.activity.home.my.GetMoneyCode
import net.dorrinix.dorrinix.ui.activity.home.domain.CodeDataDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface Login {
    /**
     * The three WeChat endpoints take mutable string maps. login and bindNewUserPhone return a
     * LoginUserProfile, and bindOldUserPhone returns a plain string.
     */
    @POST("/app/wechat/newWechatLogin")
    fun login(@Body body: MutableMap<String, String>): Observable<ResponseDomain<LoginUserProfile>>

    @POST("/app/wechat/wechatLoginConAccount")
    fun bindNewUserPhone(@Body body: MutableMap<String, String>): Observable<ResponseDomain<LoginUserProfile>>

    @POST("/app/wechat/oldWechatBlindPhone")
    fun bindOldUserPhone(@Body body: MutableMap<String, String>): Observable<ResponseDomain<String>>

    /**
     * 获取验证码
     */
    @POST("/walletmall/sms/withdrawV5")
    fun getMoneyCode(@Body mutableMapOf: Map<String, String?>): Observable<ResponseDomain<CodeDataDomain>>

    /** TakeMoneyFragment's code for a withdrawal (RequestConfig.GET_CODE's path, on the app's host). */
    @POST("/appLogin/v2/withdrawCashCodeLogin")
    fun getMoneyCode(@Body body: GetMoneyCode): Observable<ResultDomain<Any>>

    /**
     * loginPhone returns the same LoginUserProfile type as the WeChat login.
     */
    @POST("/app/user/phoneLogin")
    fun loginPhone(@Body request: MutableMap<String, String>):
            Observable<ResponseDomain<LoginUserProfile>>

    /** The older login screens: LoginPhoneActivity's SMS code. */
    @POST(UrlConfig.LOGIN_GET_CODE)
    fun getLoginPhoneCode(@Body body: MutableMap<String, String>): Observable<ResponseDomain<Any>>

    /** VerifyPhonePresenter's code for the phone it binds. */
    @POST(UrlConfig.LOGIN_BIND_PHONE_GET_CODE)
    fun getCode(@Body body: MutableMap<String, String>): Observable<ResultDomain<Any>>

    /** The paths of RequestConfig's LOGIN_BIND_PHONE, LOGIN_BASIC_INFO and COMMIT_BASIC_INFO, on the app's host. */
    @POST("/appLogin/v2/bindPhone")
    fun bindPhone(@Body body: MutableMap<String, String>): Observable<ResultDomain<Any>>

    /**
     * getBaseInfo sends a RequestDomain and expects a ResponseDomain. commitBaseInfo sends a
     * RequestCommitBaseInfo and gets a ResultDomain. Both carry untyped Any data.
     */
    @POST("/appLogin/v2/haveBasicInformation")
    fun getBaseInfo(@Body body: RequestDomain): Observable<ResponseDomain<Any>>

    @POST("/appLogin/v2/answerBasicInformation")
    fun commitBaseInfo(@Body body: RequestCommitBaseInfo): Observable<ResultDomain<Any>>
}
