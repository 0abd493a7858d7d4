/*
 * Resets the withdrawal password from two password fields and a verification code. Getting a code
 * is a chain: checkPwd validates the fields, and check asks the server through checkRegister. A
 * non-cancelable dialog then loads a slider web page whose script calls sliderSuccess, and
 * saveCodeData sends the slider tokens to request the code. startCountDown locks tvGetCode while
 * it counts down. tvGetCode is disabled when the chain starts, and each failure branch turns it
 * back on. submitPassword sends the hashed password with the code and closes the screen on code 1.
 */
package net.dorrinix.dorrinix.ui.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_forget_password.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.browser.JsInterface
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.login.Login
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.base.net.toMD5

const val forgetPassword = "/main/forget/password"
const val forgetPasswordPathParams = "/main/forget/password?title=%s"

@Route(path = forgetPassword)
class ForgetPasswordActivity : UIBaseActivity() {
    /**
     * Countdown length; startCountDown uses it to show 98 down to 0.
     */
    var count = 99L
    override fun getContentLayoutResource(): Int = R.layout.activity_forget_password
    override fun initView(intent: Intent) {
        // The title is the title query parameter of the URI string in the intent extra, otherwise
        // "重制提现密码".
        setTitleBar(
            Uri.parse(this.intent.getStringExtra("NTeRQWvye18AkPd6G")).getQueryParameter("title")
                ?: "重制提现密码"
        )

        tvSubmit.setOnClickListener {
            if (checkSubmitInput()){
                submitPassword()
            }
        }
        tvGetCode.setOnClickListener {
            if (!checkPwd()){
                return@setOnClickListener
            }
            // Disabled before the request so further taps cannot start a second chain.
            tvGetCode.isEnabled = false
            check {
                hideLoadView()
                AlertDialog.Builder(it.context, R.style.AlertDialogStyle)
                    .setView(R.layout.dialog_slide_code)
                    .create().apply {
                        show()
                        // The dialog can only be left through ivClose, which turns tvGetCode back
                        // on.
                        setCanceledOnTouchOutside(false)
                        setCancelable(false)
                        findViewById<View>(R.id.ivClose)?.setOnClickListener {
                            this@ForgetPasswordActivity.tvGetCode.isEnabled = true
                            dismiss()
                        }
                        val rlLoad = findViewById<View>(R.id.rlLoad)
                        val webView = findViewById<SZWebView>(R.id.webView)
                        webView?.setOnLoadFinishListener { rlLoad?.visibility = View.GONE }
                        // The page calls sliderSuccess under the name AppInterface with a JSON
                        // string. The call arrives on the WebView's bridge thread rather than the
                        // main thread, which is why saveCodeData moves its view work onto the main
                        // scheduler.
                        webView?.addJSObject(object : JsInterface {
                            @JavascriptInterface
                            fun sliderSuccess(json: String) {
                                dismiss()
                                this@ForgetPasswordActivity.saveCodeData(json, this@ForgetPasswordActivity.tvGetCode)
                            }
                        }, "AppInterface")
                        webView?.loadWebUrl("https://www.app.example//common/share/#/verification")
                    }
            }
        }
    }
    /**
     * On code 1 the loader is left showing for onSuccess to hide. Failures and errors hide it and
     * re-enable tvGetCode.
     */
    fun check(onSuccess: () -> Unit) {
        showLoadView()

        NetRequest.request(NetRequest.create(Api::class.java).checkRegister(paramsOf()))
            .subscribe({
            if (it.code == 1) {
                onSuccess.invoke()
            } else {
                hideLoadView()
                tvGetCode.isEnabled = true
                showToast(it.msg)
            }
        }, {
            hideLoadView()
            tvGetCode.isEnabled = true
        })
    }
    /**
     * The JSON is parsed and the button updated on the main thread. The code request goes out on
     * an io thread, and the result is handled back on the main thread.
     */
    fun saveCodeData(json: String, tvGetCode: TextView) {
        //发送验证码
        Observable.just(json)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                tvGetCode.isEnabled = false;tvGetCode.text = tvGetCode.resources.format(R.string.get_code_ing)
                // JsCode carries csessionid, sig and nc_token, which are sent as the three slider
                // parameters below.
                GsonUtils.gson.fromJson(json, JsCode::class.java)
            }
            .observeOn(Schedulers.io())
            .flatMap {NetRequest.create(Login::class.java).getMoneyCode(paramsOf(
                "type" to "2",
                "sliderSessionId" to it.csessionid,
                "sliderSig" to it.sig,
                "sliderToken" to it.nc_token
            ))}
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success starts the countdown; otherwise the button is restored and the message
                // from data is shown.
                if (it.isSuccess) {
                    startCountDown(tvGetCode)
                } else {
                    tvGetCode.text = tvGetCode.resources.format(R.string.get_code)
                    tvGetCode.isEnabled = true
                    showToast(it.data?.msg ?: "")
                }
            }, {
                tvGetCode.text = tvGetCode.resources.format(R.string.get_code)
                tvGetCode.isEnabled = true
            })
    }
    /**
     * intervalRange(1, 99) emits 1 to 99, one per second starting now, and count - it turns that
     * into 98, 97, … 0. Completion after the last tick restores the label and re-enables the
     * button.
     */
    private fun startCountDown(tvGetCode: TextView) {
        //开始倒计时
        Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .map { count - it }
            .doOnNext {
                tvGetCode.isEnabled = false
                tvGetCode.text = tvGetCode.resources.format(R.string.get_code_countdown, it)
            }
            .doOnComplete {
                tvGetCode.text = tvGetCode.resources.format(R.string.get_code)
                tvGetCode.isEnabled = true
            }
            .subscribe({}, {})
    }
    private fun submitPassword() {
        val pwd = etPassword.text.toString()
        val code = etCode.text.toString()
        showLoadView()
        // The password is sent as toMD5's result and the code as typed. The server message is
        // toasted either way, and only code 1 closes the screen.
        NetRequest.request(NetRequest.create(Api::class.java).setPassword(paramsOf("password" to toMD5(pwd),"code" to code))).subscribe ({
            hideLoadView()
            showToast(it.msg)
            if (it.code == 1){
                finish()
            }
        },{
            hideLoadView()
        })
    }

    /**
     * Checks run in order and stop at the first failure with its toast: password present, exactly
     * 6 characters, repeat present, both equal.
     */
    fun checkPwd():Boolean{
        if (etPassword.text.toString().isEmpty()) {
            showToast("请输入密码")
            return false
        }
        if (etPassword.text.toString().length != 6) {
            showToast("提现密码只限6位纯数字，请重新输入")
            return false
        }
        if (etPasswordAgain.text.toString().isEmpty()) {
            showToast("请再次输入密码")
            return false
        }
        val pwd = etPassword.text.toString()
        val pwdAgain = etPasswordAgain.text.toString()
        if (pwd != pwdAgain) {
            showToast("请确保两次输入的密码相同")
            return false
        }
        return true
    }

    private fun checkSubmitInput(): Boolean {
        if (!checkPwd()){
            return false
        }
        // The code only has to be non-empty here.
        if (etCode.text.toString().isEmpty()){
            showToast("请输入正确的验证码")
            return false
        }
        return true
    }
}
