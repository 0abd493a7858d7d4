package net.dorrinix.dorrinix.ui.activity.login

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.activity.home.domain.CodeDataDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface Login {
    @POST("/app/wechat/newWechatLogin")
    fun login(@Body body: MutableMap<String, String>): Observable<ResponseDomain<LoginUserProfile>>

    @POST("/app/wechat/wechatLoginConAccount")
    fun bindNewUserPhone(@Body body: MutableMap<String, String>): Observable<ResponseDomain<LoginUserProfile>>

    /**
     * Unlike the other login calls, this one returns a plain string, not a LoginUserProfile.
     */
    @POST("/app/wechat/oldWechatBlindPhone")
    fun bindOldUserPhone(@Body body: MutableMap<String, String>): Observable<ResponseDomain<String>>

    /**
     * 获取验证码
     */
    @POST("/walletmall/sms/withdrawV5")
    fun getMoneyCode(@Body mutableMapOf: MutableMap<String, String?>): Observable<ResponseDomain<CodeDataDomain>>

    @POST("/app/user/phoneLogin")
    fun loginPhone(@Body request: MutableMap<String, String>):
            Observable<ResponseDomain<LoginUserProfile>>
}
