/*
 * Shows a form for binding a payment account by real name and account, either open for a new
 * binding or as a locked view of an existing one. On start, unless the launch extra asks for edit
 * mode, the activity queries the server and then fills or unlocks the fields from the reply.
 * Getting a code runs in a fixed order: local field checks, a server check of name and account, a
 * slider challenge in a web dialog, parsing of the challenge result, then the code request and a
 * one-second countdown on the button. Every subscription goes into one composite that is disposed
 * in onDestroy.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_bind_ali_pay.*

import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.browser.JsInterface
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class BindAliPayActivity : UIBaseActivity() {
    override fun isShowTitle(): Boolean {
        return true
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_bind_ali_pay
    }

    /**
     * True whenever the fields are unlocked for a new binding; both branches of initView set it.
     */
    internal var isEdit = false
    /**
     * Length of the countdown and the upper bound given to intervalRange, and also the base that
     * each tick is subtracted from.
     */
    val count = 99L
    /**
     * Created on first use; each stream started here is added so onDestroy can cancel pending
     * requests and the countdown.
     */
    internal val disposables by lazy { CompositeDisposable() }

    override fun initView(intent: Intent) {
        setTitleBar("支付宝绑定")
        // The extra is written by start; true skips the server query and opens the form directly
        // for a new binding.
        val isEditMode = getIntent().getBooleanExtra("key_intent_data", false)
        if (!isEditMode) {
            // A successful reply with null data means no binding exists, so the fields are
            // unlocked and the code row is shown; otherwise the stored name and account are shown
            // locked and the button offers to bind again.
            val data = NetRequest.request(NetRequest.createApi(Api::class.java).isBindAliPay(paramsOf()))
                .subscribe(Consumer {
                    if (it.isSuccess()) {
                        val data = it.data
                        if (data == null) {
                            //未绑定支付宝
                            isEdit = true
                            tvBind.text = "立即绑定"
                            rlCode.setVisibility(true)
                            etName.isEnabled = true
                            etAlipayAccount.isEnabled = true
                        } else {
                            isEdit = false
                            rlCode.setVisibility(false)
                            tvBind.text = "重新绑定"
                            etName.setText(data.alipayRealName ?: "")
                            etName.isEnabled = false
                            etAlipayAccount.setText(data.alipayAccount ?: "")
                            etAlipayAccount.isEnabled = false
                        }
                    } else {
                        showToast(it.msg)
                    }
                }, Consumer<Throwable> { Log.w("BindAliPayActivity", it) })
            disposables.add(data)
        } else {
            isEdit = true
            tvBind.text = "立即绑定"
            rlCode.setVisibility(true)
            etName.isEnabled = true
            etAlipayAccount.isEnabled = true
        }
        ivCodeTips.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("说明")
            builder.setMessage("请使用示例应用注册手机号接收验证码。")
            builder.setNegativeButton("朕知道了") { dialogInterface, _ -> dialogInterface.dismiss() }
            builder.show()
        }
        tvBind.setOnClickListener(BindClickListener(this))
        tvGetCode.setOnClickListener {
            val name = etName.text.toString()
            val account = etAlipayAccount.text.toString()
            // The account is checked before the name, so with both empty only the account prompt
            // appears.
            if (account.isEmpty()) {
                showToast("请输入支付宝账号")
                return@setOnClickListener
            }
            if (name.isEmpty()) {
                showToast("请输入真实姓名")
                return@setOnClickListener
            }
            // Disabled to block repeat taps; it is re-enabled by a server rejection or error, by
            // closing the slider dialog, by a failed code request, or when the countdown ends.
            tvGetCode.isEnabled = false
            checkAliPay(name, account)
        }
        etAlipayAccount.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Calling setText re-enters this callback, but the cleaned text has no space or
            // newline left, so it stops after one pass. Only a space or newline triggers cleaning;
            // tabs and carriage returns are stripped only alongside them.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().contains(" ") || s.toString().contains("\n")) {
                    var str: String = s.toString()
                    str = str.replace(" ", "")
                    str = str.replace("\n", "")
                    str = str.replace("\t", "")
                    str = str.replace("\r", "")
                    etAlipayAccount.setText(str)
                    // Puts the caret where the edit began; e.g. typing a space after "abc" leaves
                    // "abc" with the caret at 3.
                    etAlipayAccount.setSelection(start)
                }
            }
        })
        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For the name only a space triggers cleaning; the other whitespace is removed in
                // the same pass.
                if (s.toString().contains(" ")) {
                    var str: String = s.toString()
                    str = str.replace(" ", "")
                    str = str.replace("\n", "")
                    str = str.replace("\t", "")
                    str = str.replace("\r", "")
                    var newS = ""
                    if (str.isNotEmpty()) {
                        for (ne: Char in str) {
                            newS += ne
                        }
                    }
                    etName.setText(newS)
                    etName.setSelection(start)
                }
            }
        })
    }

    /**
     * Only a successful check opens the slider; a rejection shows the server message and an error
     * stays silent, and both re-enable the code button.
     */
    private fun checkAliPay(name: String, account: String) {
        showLoadView()
        val dis = NetRequest.create(Api::class.java)
            .checkAliPay(paramsOf("alipayAccount" to account, "alipayRealName" to name))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                hideLoadView()
                if (it.isSuccess()) {
                    loadSlideCode()
                } else {
                    tvGetCode.isEnabled = true
                    showToast(it.msg)
                }
            }, Consumer {
                tvGetCode.isEnabled = true
                hideLoadView()
            })
        disposables.add(dis)
    }

    /**
     * The dialog cannot be closed by back or an outside touch, so the close icon (which re-enables
     * the button) and a slider success are its only exits. The loading overlay hides once the page
     * finishes, and the page reports success by calling sliderSuccess on the object registered as
     * AppInterface.
     */
    private fun loadSlideCode() {
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
            .setView(R.layout.dialog_slide_code)
            .create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.findViewById<View>(R.id.ivClose)?.setOnClickListener {
            tvGetCode.isEnabled = true
            dialog.dismiss()
        }
        val rlLoad: View? = dialog.findViewById(R.id.rlLoad)
        dialog.findViewById<SZWebView>(R.id.webView)?.setOnLoadFinishListener { rlLoad?.setVisibility(false) }
        dialog.findViewById<SZWebView>(R.id.webView)?.addJSObject(object : JsInterface {
            // The annotation exposes this method to page script; WebView calls such methods off
            // the main thread, which is why saveCodeData switches threads before touching views.
            @JavascriptInterface
            fun sliderSuccess(json: String) {
                saveCodeData(json, tvGetCode)
                dialog.dismiss()
            }
        }, "AppInterface")
        dialog.findViewById<SZWebView>(R.id.webView)
            ?.loadWebUrl("https://www.app.example//common/share/#/verification")
    }

    private fun saveCodeData(json: String, tvGetCode: TextView) {
        // Moves the JSON onto the main thread, parses it into JsCode and passes it on; a parse
        // failure is only logged.
        val dis1 = Observable.just(json)
            .observeOn(AndroidSchedulers.mainThread())
            .map { Gson().fromJson(json, JsCode::class.java) }
            .subscribe(Consumer {
                getBindCode(tvGetCode, it)
            }, Consumer<Throwable> { Log.w("BindAliPayActivity", it) })
        disposables.add(dis1)
    }

    /**
     * Sends the three slider fields to request the code. The filter below handles a rejection by
     * showing the message and restoring the button, and each success is flat-mapped into the
     * countdown.
     */
    fun getBindCode(tvCodeView: TextView, code: JsCode) {
        tvCodeView.setEnabled(false)
        tvCodeView.setText(
            tvCodeView.getResources().format(
                R.string.get_code_ing
            )
        )
        val dis1 = NetRequest
            .create(Api::class.java)
            .bindAliPayCode(paramsOf("sliderSessionId" to code.csessionid, "sliderSig" to code.sig, "sliderToken" to code.nc_token))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .filter(Predicate {
                if (!it.isSuccess()) {
                    showToast(it.msg)
                    tvCodeView.setText(
                        tvCodeView.getResources().format(
                            R.string.get_code
                        )
                    )
                    tvCodeView.setEnabled(true)
                }
                // Returning the flag makes a failed reply end the stream empty, after which
                // doOnTerminate sets the same label and enabled state again.
                it.isSuccess()
            })
            .flatMap {
                // intervalRange(1, count, 0, 1s) emits 1..99 once a second, the first at once;
                // with count - it the label counts 98, 97 … 0, then doOnTerminate restores it.
                Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Turns ticks into remaining seconds: tick 1 shows 98 and tick 99 shows 0.
                count - it
            }
            .doOnNext {
                tvCodeView.setText(
                    tvCodeView.getResources()
                        .format(R.string.get_code_countdown, it)
                )
            }
            .doOnTerminate {
                // doOnTerminate runs on completion or error but not on disposal, so leaving the
                // screen mid-countdown cancels it without this reset.
                tvCodeView.setText(
                    tvCodeView.getResources().format(
                        R.string.get_code
                    )
                )
                tvCodeView.setEnabled(true)
            }
            .subscribe(Consumer { }, Consumer<Throwable> { Log.w("BindAliPayActivity", it) })
        disposables.add(dis1)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops pending callbacks from reaching views of a
        // finished activity.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun getStatusBarConfig(): StatusConfig {
        val config = super.getStatusBarConfig()
        config.setKeyboardMode(0)
        config.setKeyboardEnable(true)
        return config
    }

    companion object {
        /**
         * Passing true opens straight into a new binding; false first loads the existing binding
         * from the server.
         */
        fun start(context: Context, isEdit: Boolean) {
            val intent = Intent(context, BindAliPayActivity::class.java)
            intent.putExtra("key_intent_data", isEdit)
            context.startActivity(intent)
        }
    }
}
