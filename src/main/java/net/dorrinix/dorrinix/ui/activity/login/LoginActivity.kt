/*
 * Runs a login screen that offers phone-number-plus-SMS-code login and WeChat login, and hands the
 * network login, token storage and profile loading to LoginPresenter through the LoginView
 * callbacks. A code request first checks the number with the server. It then shows a dialog with a
 * web slider check, whose JavaScript callback returns JSON that is parsed into JsCode and passed
 * to the presenter to get the code. After a third-party login the presenter can call bindPhone,
 * which shows a second phone form using the same check-then-slider path, or showBindProfilePage,
 * which overlays FragmentBindProfile. primary switches the status bar and title between white and
 * primary styling as these pages change.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewStub
import android.webkit.JavascriptInterface
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.base.cache.AppCache
import net.dorrinix.baseui.view.SZTitleBar
import net.dorrinix.browser.JsInterface
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.activity.login.presenter.LoginPresenter
import net.dorrinix.dorrinix.ui.activity.login.view.LoginView
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.ui.fragment.BindProfileImpl
import net.dorrinix.dorrinix.ui.fragment.FragmentBindProfile
import net.dorrinix.dorrinix.ui.view.InputView
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.setTextSpan
import net.dorrinix.dorrinix.utils.kotlin.TextSpanBuilder
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class LoginActivity : BaseActivity<LoginPresenter>(), LoginView, BindProfileImpl {

    companion object {
        /**
         * CLEAR_TASK together with NEW_TASK clears the current task and makes this screen its
         * root, so pressing back here cannot return to earlier screens.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }

    /**
     * Called once the bind-profile fragment finishes, and goes straight to the main page.
     */
    override fun bindSuccess() {
        toMainPage()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analyse.event(AnalyseType.TypeLoginPageCreate, EventLocation.EventLocationLoginPhone)
    }

    /**
     * Picks the destination from AppCache.isVerify(): the routed path when true, MainActivity
     * otherwise. In both cases finish() removes login from the back stack.
     */
    override fun toMainPage() {
        if (AppCache.getInstance().isVerify()) {
            ARouter.getInstance().build("/main/ab").navigation()
        } else {
            MainActivity.startMain(this, "")
        }
        finish()
    }

    /**
     * Sets white styling, then adds the fragment over android.R.id.content with fades. Because it
     * uses add rather than replace, the login layout stays underneath.
     */
    override fun showBindProfilePage() {
        primary(false)
        val manager = supportFragmentManager.beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
        manager.add(android.R.id.content, FragmentBindProfile())
        manager.commit()
    }

    /**
     * Resolved on first read, which must come after the layout containing llLogin is set as
     * content, or the lookup yields null.
     */
    private val mCodeLoginView by lazy {
        findViewById<View>(R.id.llLogin)
    }

    override fun onBackPressed() {
        // Saves an empty token before normal back handling, which overwrites any token kept from
        // an unfinished login.
        mPresenter?.saveToken("")
        super.onBackPressed()
    }

    /**
     * Root of the inflated bind-phone stub. It is kept because a ViewStub inflates only once, and
     * later bindPhone calls reuse this root.
     */
    private var mBindPhoneRootView: View? = null
    /**
     * mBindPhoneView is lateinit, so calling this before initBindPhoneView has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getBindPhoneNum(): String {
        return mBindPhoneView.text.toString()
    }

    private lateinit var mBindPhoneView: EditText

    /**
     * false gives a white status bar with dark icons and a white title; true gives the primary
     * colour with light icons. When titleView is null, the title call is skipped.
     */
    override fun primary(primary: Boolean) {
        if (!primary) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.color_white_FFF)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init()
            titleView?.setWhite()
        } else {
            ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .init()
            titleView?.setPrimary()
        }
    }

    /**
     * Switches to white styling, then inflates the stub and stores its root on first use, or
     * otherwise re-wires the stored root with the new profile and newUser flag.
     */
    override fun bindPhone(content: LoginUserProfile, newUser: Boolean) {
        primary(false)
        val mViewStubBind = findViewById<ViewStub>(R.id.viewBindPhone)
        if (mViewStubBind != null) {
            if (!mViewStubBind.isInLayout) {
                val infalted = mViewStubBind.inflate()
                initBindPhoneView(infalted, content, newUser)
                mBindPhoneRootView = infalted
            } else {
                mBindPhoneRootView?.let {
                    initBindPhoneView(it, content, newUser)
                }
            }
        }
    }

    /**
     * Sets up the bind form. Submit checks the phone and, for new users, a code, then calls
     * bindOldUserPhone with the profile or bindNewUserPhone. Get-code checks the phone and sends
     * new users to checkPhone and existing users to checkOldUserPhone.
     */
    private fun initBindPhoneView(v: View, content: LoginUserProfile, newUser: Boolean) {
        Analyse.event(AnalyseType.TypeLoginWeChatBindPhone, EventLocation.EventLocationLoginWeChat)
        val titleView = v.findViewById<SZTitleBar>(R.id.loginTitle)
        titleView.showBack(false)
        titleView.setTitle("绑定手机号")
        val mBindPhone = v.findViewById<View>(R.id.tvBindPhone)
        mBindPhoneView = v.findViewById(R.id.etPhoneNum)
        val getCodeView = v.findViewById<TextView>(R.id.getCode)
        val codeView = v.findViewById<TextView>(R.id.codeView)
        mBindPhone.setOnClickListener {
            val phoneNum = getBindPhoneNum()
            val loginCode = codeView.text.toString()
            when {
                !phoneNum.isPhoneNumber() -> showToast("请输入正确的手机号")
                // Only new users must type a code; for an existing user an empty code passes
                // through to bindOldUserPhone.
                newUser && loginCode.isEmpty() -> showToast("请输入正确的验证码")
                else -> {
                    Analyse.event(
                        AnalyseType.TypeLoginWeChatBindPhoneSubmit,
                        EventLocation.EventLocationLoginWeChat
                    )
                    if (!newUser)
                        mPresenter?.bindOldUserPhone(phoneNum, loginCode, "", content)
                    else mPresenter?.bindNewUserPhone(phoneNum, loginCode, "")
                }
            }
        }
        // Each path below ends in the slider dialog built by checkSuccess, whose callback asks the
        // presenter to send the code.
        getCodeView.setOnClickListener {
            val phoneNum = getBindPhoneNum()
            when {
                !phoneNum.isPhoneNumber() -> showToast("请输入正确的手机号")
                else -> {
                    Analyse.event(
                        AnalyseType.TypeLoginWeChatBindPhoneGetCode,
                        EventLocation.EventLocationLoginWeChat
                    )
                    if (newUser)
                        checkPhone(getCodeView, phoneNum)
                    else
                        checkOldUserPhone(getCodeView, phoneNum)
                }
            }
        }
    }

    /**
     * The button is disabled while the request runs. It is re-enabled on error and on any
     * response, and only a successful response opens the slider dialog.
     */
    private fun checkOldUserPhone(codeView: TextView, phoneNum: String) {
        codeView.isClickable = false
        showLoadView()
        NetRequest.create(Api::class.java)
            .checkPhone(paramsOf("phone" to phoneNum))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                codeView.isClickable = true
            }
            .subscribeP(this) {
                codeView.isClickable = true
                if (it.isSuccess) {
                    checkSuccess(codeView)
                } else showToast(it.msg)
            }

    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so it closes only through the
     * close icon, which re-enables codeView, or through the slider callback. The view lookups come
     * after show() because an AlertDialog builds its views when first shown.
     */
    fun checkSuccess(codeView: TextView) {
        val dialog = AlertDialog.Builder(codeView.context, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_slide_code)
            .create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val mCloseView = dialog.findViewById<View>(R.id.ivClose)
        mCloseView?.setOnClickListener {
            codeView.isClickable = true
            dialog.dismiss()
        }
        val mLoadView = dialog.findViewById<View>(R.id.rlLoad)
        val mWebView = dialog.findViewById<SZWebView>(R.id.webView)
        mWebView?.setOnLoadFinishListener {
            mLoadView?.visibility = View.GONE
        }
        // Exposes this object to the page as AppInterface. The page calls sliderSuccess with a
        // JSON string when the slider is solved, and this call arrives on the WebView's JavaScript
        // thread rather than the main thread.
        mWebView?.addJSObject(object : JsInterface {
            @JavascriptInterface
            fun sliderSuccess(json: String) {
                Analyse.event(
                    AnalyseType.TypeLoginWeChatBindPhoneSlide,
                    EventLocation.EventLocationLoginWeChat
                )
                saveBindPhoneData(json, codeView)
                dialog.dismiss()
            }
        }, "AppInterface")
        mWebView?.loadWebUrl("https://www.taskhub.example//common/share/#/verification")
    }

    /**
     * Same flow as checkOldUserPhone but calls checkPhoneLogin with type "1"; it is used for new
     * users.
     */
    private fun checkPhone(codeView: TextView, phoneNum: String) {
        codeView.isClickable = false
        showLoadView()
        NetRequest.create(Api::class.java)
            .checkPhoneLogin(paramsOf("phone" to phoneNum, "type" to "1"))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                codeView.isClickable = true
            }
            .subscribeP(this) {
                codeView.isClickable = true
                if (it.isSuccess) {
                    checkSuccess(codeView)
                } else showToast(it.msg)
            }
    }

    private fun saveBindPhoneData(json: String, codeView: TextView) {
        // observeOn moves the parsing and the presenter call from the JavaScript bridge thread to
        // the main thread, where codeView may be touched.
        Observable.just(json)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Malformed JSON makes Gson throw JsonSyntaxException, which goes to the error
                // side of the stream instead of reaching the presenter.
                Gson().fromJson(json, JsCode::class.java)
            }
            .subscribeP(this) {
                mPresenter?.getBindPhoneCode(codeView, it)
            }
    }

    /**
     * Order: persist the token, load the profile with it, then mark the application as logged in
     * for content.userId.
     */
    override fun loginSuccess(content: LoginUserProfile) {
        mPresenter?.saveToken(content.token)
        mPresenter?.loadUserProfile(content)
        PApp.application.loginIn(true, content.userId)
    }

    override fun isShowTitle() = false

    /**
     * The LoginInstance callback either starts WeChat binding or passes a token to loadPhoneToken.
     * mPresenter is assigned only below, so a callback fired before that line finds it null and
     * the ?. call does nothing.
     */
    override fun initView() {
        LoginInstance.getInstance().init(this)
        LoginInstance.getInstance().loginAuthor(this, object : LoginInstance.OnLogin {
            override fun loginWeChat() {
                mPresenter?.bindThirdPart(SHARE_MEDIA.WEIXIN, this@LoginActivity)
            }

            override fun getToken(token: String) {
                mPresenter?.loadPhoneToken(token)
            }
        })

        mPresenter = LoginPresenter(this)
        findViewById<ImageView>(R.id.tvLoginWeChat).setOnClickListener {
            // WeChat login requires the agreement box to be ticked, just like phone login.
            if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                showToast("请认真阅读相关服务条款和隐私保护指引，并勾选同意后再进行登录")
                return@setOnClickListener
            }
            Analyse.event(AnalyseType.TypeClickLoginWeChat, EventLocation.EventLocationLoginWeChat)
            mPresenter?.bindThirdPart(SHARE_MEDIA.WEIXIN, this@LoginActivity)
        }
        primary(false)
        createCodeLoginView()
    }

    private fun createCodeLoginView(): View {
        // Builds the agreement line with the two document titles coloured colorPrimaryA3, then
        // sets it on tvAgreement inside the code-login view.
        val agree = TextSpanBuilder.create()
            .appendSpan("同意")
            .appendSpan(
                "《拼任务服务条款》",
                resources.getColor(R.color.colorPrimaryA3),
                0,
                false,
                false
            ) { }
            .appendSpan("和")
            .appendSpan(
                "《拼任务隐私保护指引》",
                resources.getColor(R.color.colorPrimaryA3),
                0,
                false,
                false
            ) { }
        val tvAgreement =
            mCodeLoginView.findViewById<TextView>(R.id.tvAgreement)
        tvAgreement.setTextSpan(agree)
        // A radius of 100 px is larger than half of a normal button height, so both ends become
        // fully round; the outline is a 2 px stroke.
        val getCodeViewBackGround = GradientDrawable()
        getCodeViewBackGround.cornerRadius = 100F
        getCodeViewBackGround.setStroke(2, resources.getColor(R.color.color_yellow_FFA))
        val getCode = mCodeLoginView.findViewById<TextView>(R.id.getCode)
        val phoneView =
            mCodeLoginView.findViewById<InputView>(R.id.input_phone)
        val codeView =
            mCodeLoginView.findViewById<InputView>(R.id.input_code)
        val tvLogin = mCodeLoginView.findViewById<TextView>(R.id.tvLogin)
        getCode.background = getCodeViewBackGround
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE)
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        // A valid number goes to verifyPhone, and on success that leads to the slider dialog from
        // loadSlide.
        getCode.setOnClickListener {
            val phoneNum = getLoginPhoneNum()
            when {
                !phoneNum.isPhoneNumber() -> showToast("请输入正确的手机号")
                else -> {
                    Analyse.event(AnalyseType.TypeClickGetCode, EventLocation.EventLocationLoginPhone)
                    verifyPhone(phoneNum, getCode)
                }
            }
        }
        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener { _, _ -> }
        // Checks run in order: agreement, phone format, then a non-empty code. The first failure
        // shows a toast and stops. phoneView.text reads the same input_phone view that
        // getLoginPhoneNum uses.
        tvLogin.setOnClickListener {
            if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                showToast("请认真阅读相关服务条款和隐私保护指引，并勾选同意后再进行登录")
                return@setOnClickListener
            }
            val loginCode = codeView.text
            val phoneNum = getLoginPhoneNum()
            when {
                !phoneNum.isPhoneNumber() -> showToast("请输入正确的手机号")
                loginCode.isEmpty() -> showToast("请输入正确的验证码")
                else -> {
                    Analyse.event(AnalyseType.TypeClickLogin, EventLocation.EventLocationLoginPhone)
                    mPresenter?.loginPhone(phoneView.text, loginCode)
                }
            }
        }
        return mCodeLoginView
    }

    /**
     * A successful response opens the slider dialog for the login flow; otherwise the server's
     * message is shown.
     */
    private fun verifyPhone(phoneNum: String, code: TextView) {
        showLoadView()
        NetRequest.create(Api::class.java)
            .verifyPhone(paramsOf("phone" to phoneNum))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess) {
                    loadSlide(code)
                } else showToast(it.msg)
            }
    }

    /**
     * Same non-cancellable slider dialog as checkSuccess, but built on the activity context and
     * routed through saveLoginData to getLoginCode.
     */
    private fun loadSlide(getCode: TextView) {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_slide_code)
            .create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        val mCloseView = dialog.findViewById<View>(R.id.ivClose)
        mCloseView?.setOnClickListener {
            getCode.isClickable = true
            dialog.dismiss()
        }
        val mLoadView = dialog.findViewById<View>(R.id.rlLoad)
        val mWebView = dialog.findViewById<SZWebView>(R.id.webView)
        mWebView?.setOnLoadFinishListener {
            mLoadView?.visibility = View.GONE
        }
        mWebView?.addJSObject(object : JsInterface {
            @JavascriptInterface
            fun sliderSuccess(json: String) {
                Analyse.event(AnalyseType.TypeSlideSuccess, EventLocation.EventLocationLoginPhone)
                saveLoginData(json, getCode)
                dialog.dismiss()
            }
        }, "AppInterface")
        mWebView?.loadWebUrl("https://www.taskhub.example//common/share/#/verification")
    }

    /**
     * Switches to the main thread for the same reason as saveBindPhoneData, then gives the parsed
     * JsCode and the get-code button to the presenter.
     */
    private fun saveLoginData(json: String, getCode: TextView) {
        Observable.just(json)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                Gson().fromJson(json, JsCode::class.java)
            }
            .subscribeP(this) {
                mPresenter?.getLoginCode(getCode, it)
            }
    }

    /**
     * Looks the view up again on every call instead of caching it. The result is the raw text,
     * which callers check with isPhoneNumber.
     */
    override fun getLoginPhoneNum(): String {
        val inputView = mCodeLoginView.findViewById<InputView>(R.id.input_phone)
        return inputView.text
    }

    /**
     * rootView only supplies layout parameters; with attachToRoot false, adding the returned view
     * is left to the caller.
     */
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_login, rootView, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Releases the share SDK's resources for this activity; an OutOfMemoryError from
            // release is caught so that destruction still completes.
            UMShareAPI.get(this).release()
        } catch (e: OutOfMemoryError) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwards the result to UMShareAPI before the normal handling, so the share SDK can
        // finish any authorization it launched from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
