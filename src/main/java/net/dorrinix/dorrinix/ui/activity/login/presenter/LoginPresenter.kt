/*
 * Drives the login screen's network work: WeChat sign-in, SMS-code phone login, binding a phone to
 * a WeChat account, phone-token login and the follow-up profile check. Each operation sends a
 * request through NetRequest and reports back to LoginView through loginSuccess, bindPhone or a
 * toast. A WeChat sign-in has to come before any bind call, because its reply fills mWeChatParams,
 * and both bind methods copy that map into their requests. The two code-request methods also run a
 * one-second countdown on the given TextView and restore the view when the stream ends.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.concurrent.TimeUnit

import net.dorrinix.base.BaseModule
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.activity.login.BindThird
import net.dorrinix.dorrinix.ui.activity.login.Login
import net.dorrinix.dorrinix.ui.activity.login.LoginInstance
import net.dorrinix.dorrinix.ui.activity.login.view.LoginView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * mWeChatParams lives as long as this presenter, so a bind call sends whatever the latest WeChat
 * login stored there. count is both the number of countdown ticks and the value the countdown
 * starts from.
 */
class LoginPresenter(view: LoginView) : BasePresenterImpl<LoginView>(view), BindThird {

    //验证码倒计时秒数
    private val count = 99L

    //登录的手机号
    private var loginPhoneNum: String? = null

    //存储参数
    private var mWeChatParams: MutableMap<String, String> = HashMap()

    /**
     * 微信登录
     */
    override fun notInstallClient(share: SHARE_MEDIA, t: Any?) {
        // Runs when the client app is missing; it only shows a toast and makes no request.
        mView.showToast("没有装微信")
    }

    override fun getInfoFailed(share: SHARE_MEDIA, t: Any?) {
        mView.showToast("验证失败")
    }

    /**
     * The map returned by the sign-in SDK is passed on unchanged as the login request's
     * parameters.
     */
    override fun getInfoSuccess(share: SHARE_MEDIA, map: Map<String, String>, t: Any?) {
        loginWeChat(map)
    }

    /**
     * login
     * @param request
     */
    private fun loginWeChat(request: Map<String, String>) {
        mView.showLoadView()
        val login = NetRequest.createApi(Login::class.java)
        val map = paramsOf().apply {
            putAll(request)
        }
        // A failed reply or null data only shows the server message; otherwise the account is
        // either sent to phone binding or logged in.
        NetRequest.request(login.login(map)).subscribeP(mView) {
            if (it.isSuccess && it.data != null) {
                // Missing fields become empty strings, so every key is present in later bind
                // requests; when wechat itself is null, the map keeps its earlier values.
                if (it.data.wechat != null) {
                    mWeChatParams["city"] = it.data.wechat?.city ?: ""
                    mWeChatParams["country"] = it.data.wechat?.country ?: ""
                    mWeChatParams["headimgurl"] = it.data.wechat?.headimgurl ?: ""
                    mWeChatParams["nickname"] = it.data.wechat?.nickname ?: ""
                    mWeChatParams["openid"] = it.data.wechat?.openid ?: ""
                    mWeChatParams["province"] = it.data.wechat?.province ?: ""
                    mWeChatParams["sex"] = it.data.wechat?.sex ?: ""
                    mWeChatParams["unionid"] = it.data.wechat?.unionid ?: ""
                }
                // The login dialog is dismissed before the bind page or loginSuccess is shown.
                LoginInstance.getInstance().disMiss()
                if (it.data.phoneStatus == "0") { //绑定手机号
                    // Any tokenStatus other than "1" counts as a new user; for example, "0" or
                    // null gives newUser = true, and no token is saved.
                    val newUser = it.data.tokenStatus != "1"
                    if (!newUser) {
                        // Only existing users have their token cached here; new users reach
                        // bindPhone without one.
                        saveToken(it.data.token)//保存token
                    }
                    mView.bindPhone(it.data, newUser)
                } else {
                    mView.loginSuccess(it.data)
                }
            } else {
                mView.showToast(it.msg)
            }
        }
    }

    /**
     * 手机号登陆
     */
    fun loginPhone(phoneNum: String, code: String) {
        loginPhoneNum = phoneNum
        mView.showLoadView()
        NetRequest.request(NetRequest.createApi(Login::class.java)
                .loginPhone(paramsOf("mobile" to phoneNum, "smsCode" to code)))
                .subscribeP(mView) {
                    // Success needs both isSuccess and non-null data; anything else shows the
                    // server message as a toast.
                    if (it.isSuccess && it.data != null) {
                        mView.loginSuccess(it.data)
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }

    /**
     * 绑定手机号(新登录)
     * @param phone
     * @param code
     * @param inviteCode
     */
    fun bindNewUserPhone(phone: String, code: String, inviteCode: String) {
        mView.showLoadView()
        //存储新用户的手机号
        mWeChatParams["phone"] = phone
        // These keys are added to the shared map and stay there, so a later bind call overwrites
        // them rather than starting from an empty map.
        mWeChatParams["smsCode"] = code
        mWeChatParams["inviteCode"] = inviteCode
        val login = NetRequest.createApi(Login::class.java)
        val map = paramsOf().apply {
            // Copies the WeChat fields saved by loginWeChat; if that call never succeeded, only
            // phone, smsCode and inviteCode are sent.
            putAll(mWeChatParams)
        }
        NetRequest.request(login.bindNewUserPhone(map)).subscribeP(mView) {
            if (it.isSuccess && it.data != null) {
                mView.loginSuccess(it.data)
            } else {
                mView.showToast(it.msg)
            }
        }
    }

    /**
     * 绑定手机号（老登陆）
     * @param phone
     * @param code
     * @param inviteCode
     *  @param content
     */
    fun bindOldUserPhone(phone: String, code: String, inviteCode: String, content: LoginUserProfile) {
        mView.showLoadView()
        mWeChatParams["phone"] = phone
        mWeChatParams["smsCode"] = code
        mWeChatParams["inviteCode"] = inviteCode
        val login = NetRequest.createApi(Login::class.java)
        val map = paramsOf().apply {
            putAll(mWeChatParams)
        }
        // The reply's data is not read; on success the profile passed in by the caller goes to
        // loginSuccess.
        NetRequest.request(login.bindOldUserPhone(map)).subscribeP(mView) {
            if (it.isSuccess) {
                mView.loginSuccess(content)
            } else {
                mView.showToast(it.msg)
            }
        }
    }

    /**
     * 保存token
     * @param token
     */
    fun saveToken(token: String) {
        // AppCache is a shared singleton, so the token stays available after this presenter is
        // gone.
        AppCache.getInstance().saveToken(token)
    }


    /**
     * load
     * @param content
     */
    fun loadUserProfile(content: LoginUserProfile) {
        // Asks the server whether basic profile info exists, then routes to the profile setup page
        // or the main page.
        NetRequest.request(NetRequest.create(Api::class.java).showStep()).subscribeP(mView) {
            // A missing data map or a missing key defaults to "0", which sends the user to profile
            // setup.
            val isHaveBasicInfo = it.data?.get("isHaveBasicInfo") ?: "0"
            if (isHaveBasicInfo == "0") {
                // The guide flag is true for every isShowNoviceActivity value except "0", null
                // included.
                AppCache.getInstance().saveGuideFlag(content.isShowNoviceActivity != "0")
                mView.showBindProfilePage()
                LoginInstance.getInstance().disMiss()
            } else {
                // Only users who already have basic info are stored locally before the main page
                // opens.
                AppCache.getInstance().saveOrUpdateUser(content.toUserInfo())
                mView.toMainPage()
            }
        }
    }

    /********************************** 获取验证码 **********************************/

    fun getLoginCode(tvCodeView: TextView, code: JsCode) {
        // The view stays disabled from the request until the failure branch, an error or the end
        // of the countdown re-enables it.
        tvCodeView.isEnabled = false
        tvCodeView.text = tvCodeView.resources.format(R.string.get_code_ing)
        // The phone number comes from the view, not from a parameter. It is sent with the slider
        // fields from JsCode and the device token.
        val phone = mView.getLoginPhoneNum()
        val deviceToken = BaseModule.getInstance().getAliDeviceToken()
        NetRequest.create(Api::class.java)
                .getLoginCode(paramsOf(
                        "mobile" to phone
                        , "sliderSessionId" to code.csessionid
                        , "sliderSig" to code.sig
                        , "sliderToken" to code.nc_token
                        , "deviceToken" to deviceToken
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // A failed reply shows its message and re-enables the view; the filter then
                    // drops it, so the stream completes without a countdown.
                    if (!it.isSuccess) {
                        mView.showToast(it.msg)
                        tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                        tvCodeView.isEnabled = true
                    }
                    // A successful reply passes on to intervalRange(1, count, 0, 1, SECONDS),
                    // which emits 1 to 99 one second apart, starting at once. count - it turns
                    // these into 98, 97 and so on down to 0 for the countdown text.
                    it.isSuccess
                }
                .flatMap { Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { count - it }
                .doOnNext { tvCodeView.text = tvCodeView.resources.format(R.string.get_code_countdown, it) }
                .doOnTerminate {
                    // Runs on completion or on error, so after the last tick (0) or a failure the
                    // view shows the normal label and accepts taps again.
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                    tvCodeView.isEnabled = true
                }
                .subscribeP(mView) { }
    }

    /**
     * 绑定获取手机验证码
     */
    fun getBindPhoneCode(tvCodeView: TextView, code: JsCode) {
        // Follows the same flow as getLoginCode, but it toggles isClickable instead of isEnabled
        // and uses the bind-phone number and ProfileApi.
        tvCodeView.isClickable = false
        tvCodeView.text = tvCodeView.resources.format(R.string.get_code_ing)
        val phone = mView.getBindPhoneNum()
        val deviceToken = BaseModule.getInstance().getAliDeviceToken()
        NetRequest.create(ProfileApi::class.java)
                .getLoginBindPhoneCode(paramsOf(
                        "mobile" to phone
                        , "sliderSessionId" to code.csessionid
                        , "sliderSig" to code.sig
                        , "deviceToken" to deviceToken
                        , "sliderToken" to code.nc_token
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    if (!it.isSuccess) {
                        mView.showToast(it.msg)
                        tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                        tvCodeView.isClickable = true
                    }
                    it.isSuccess
                }
                .flatMap { Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { count - it }
                .doOnNext {
                    // Each tick sets isClickable to false again before it updates the text.
                    tvCodeView.isClickable = false
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code_countdown, it)
                }
                .doOnTerminate {
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                    tvCodeView.isClickable = true
                }
                .subscribeP(mView) { }
    }

    /**
     * token
     * @param token
     */
    fun loadPhoneToken(token: String) {
        // Sends the phone token together with the device token; a successful reply that carries
        // data logs the user in.
        val deviceToken = BaseModule.getInstance().getAliDeviceToken()
        NetRequest.request(NetRequest.createApi(Api::class.java).loginPhoneToken(paramsOf("phoneToken" to token, "deviceToken" to deviceToken)))
                .subscribeP(mView) {
                    // The loader is hidden through LoginInstance before the result is checked,
                    // whether the call succeeded or failed.
                    LoginInstance.getInstance().hideLoad()
                    if (it.isSuccess && it.data != null ) {
                        mView.loginSuccess(it.data)
                    } else {
                        mView.showToast(it.msg)
                    }
                }
    }
}
