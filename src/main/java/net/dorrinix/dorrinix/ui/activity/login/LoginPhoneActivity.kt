/*
 * Screen that signs a user in with a phone number and a verification code, then returns the
 * outcome to the caller through setResult. Text-change streams enable the get-code button for a
 * valid number, and enable the login button once the number is valid and the code has six
 * characters. Requesting a code starts a countdown and records the number, and login is refused if
 * the number is edited after that. A successful login stores the user content in UserManager and
 * finishes with a result.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_login_phone.*
import net.dorrinix.base.BaseModule
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.home.domain.LoginContent
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * desc:手机号登录
 */
class LoginPhoneActivity : BaseActivity<BasePresenter>() {
    /**
     * Phone number a code was last requested for. "-1" marks that none has been requested, which
     * lets login go ahead with whatever number is typed.
     */
    private var getCodeNum: String = "-1"
    companion object {
        const val REQUEST_LOGIN_PHONE = 102
        /**
         * Opens the screen for a result; the caller gets the outcome in onActivityResult under
         * requestCode, which is 102 unless given.
         */
        fun start(activity: Activity, requestCode: Int = REQUEST_LOGIN_PHONE) {
            activity.startActivityForResult(Intent(activity, LoginPhoneActivity::class.java), requestCode)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_login_phone, rootView, false)
    }

    override fun initView() {
        setPageTitle("手机号登录")
        val agreement = RichTextBuilder.clear()
                .createSpannableString("我已阅读拼任务", ContextCompat.getColor(this, R.color.color_black_A9A9)) {
                    cbUserAgreement.isChecked = !cbUserAgreement.isChecked
                }.createSpannableString("《用户注册协议》", ContextCompat.getColor(this, R.color.color_blue_576)) {
                    showToast("点击了")
                }.build()
        tvAgreement.setSpanText(agreement)

        //手机号输入框的监听
        RxTextView.textChanges(etPhone)
                .subscribe({
                    // Enabled only while the typed text passes isPhoneNumber, so a code cannot be
                    // requested for a malformed number.
                    pGetCode.isEnabled = it.toString().isPhoneNumber()
                })

        pGetCode.setOnClickListener {
            getCodeNum = etPhone.text.toString()
            // The countdown starts at click time, before the code request returns and whatever its
            // result.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .take(pGetCode.COUNT)
                    .map {
                        // interval emits 0, 1, 2 and so on, so with a COUNT of 3 the view receives
                        // 3, 2, 1, one per second, and then the stream completes.
                        pGetCode.COUNT - it
                    }
                    .subscribe(pGetCode.subscribe)
            NetRequest.request(NetRequest.createApi(Login::class.java).getLoginPhoneCode(NetRequest.createParams(hashMapOf("phone" to etPhone.text.toString()))))
                    .filter {
                        // The server's message is shown whether or not the code equals "1".
                        // Failures are then filtered out, and the subscriber ignores every event.
                        val success = it.code.toString() == "1"
                        showToast(it.msg)
                        success
                    }
                    .subscribe({

                    }, {

                    }, {

                    })
        }
        tvLogin.setOnClickListener {
            // Blocks login only when a code was requested and the number has changed since then; a
            // code sent to one number cannot be used after typing another.
            if (getCodeNum!="-1"&&getCodeNum!=etPhone.text.toString()) {
                showToast("手机号已经改变，请重新获取")
            }else loginPhone(etPhone.text.toString(), etCode.text.toString())
        }

        //登录按钮是否可以点击监听
        Observable.combineLatest(RxTextView.textChanges(etPhone),RxTextView.textChanges(etCode),
                BiFunction<CharSequence, CharSequence, Boolean>{
                    // combineLatest recomputes on every change to either field. The code must be
                    // exactly six characters long, not merely at least six.
                    t1, t2 ->
                    t1.toString().isPhoneNumber() && t2.length == 6
                }).subscribe {
            tvLogin.isEnabled = it
        }
    }

    /**
     * 手机号登录
     */
    private fun loginPhone(phoneNum: String, code: String) {
        NetRequest.request(NetRequest.createApi(Login::class.java).loginPhone(
                NetRequest.createParams(hashMapOf("phone" to phoneNum, "code" to code, "deviceToken" to BaseModule.getInstance().aliDeviceToken))))
                .filter {
                    if (!it.isSuccess) showToast(it.msg)
                    it.isSuccess
                }
                .map {
                    // data is serialised back to JSON and parsed as LoginContent, which turns the
                    // untyped response payload into the typed object.
                    GsonUtils.toDomain(GsonUtils.toJson(it.data), LoginContent::class.java)
                }
                .subscribe(object : TDSimpleObservable<LoginContent?>(this) {
                    override fun next(t: LoginContent?) {
                        UserManager.setUserContent(t)
                        finishActivity(true)
                    }
                })
    }

    fun finishActivity(loginSuccess: Boolean) {
        val intent = Intent()
        // The caller reads this boolean under "key_intent_data". The result code is RESULT_OK even
        // when false is passed.
        intent.putExtra("key_intent_data", loginSuccess)
        setResult(Activity.RESULT_OK, intent)

        finish()
    }
}
