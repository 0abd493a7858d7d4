/*
 * Runs the change-phone flow for an account: the user confirms the currently bound number, then
 * enters a new number with an SMS code, then sees a finish screen. A presenter holds the step
 * counter and is told to advance when the next button is clicked. The activity reshapes the layout
 * for each step through the view callbacks. Requesting a code goes through three stages: a server
 * check of the typed number, a slider check in a web page inside a dialog, and then the presenter,
 * which gets the parsed slider result. The final number goes back to the caller under
 * "key_intent_data".
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_bind_phone.*
import net.dorrinix.browser.JsInterface
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.JsCode
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class BindPhoneActivity : BaseActivity<BindPhonePresenter>(), BindPhoneActivityView {

    companion object {

        const val bindPhoneRequestCode = 180

        /**
         * A blank or null number is not put in the intent, so oldPhoneNum becomes "" in that case.
         */
        fun startForResult(activity: Activity, phoneNum: String? = null, requestCode: Int = bindPhoneRequestCode) {
            val intent = Intent(activity, BindPhoneActivity::class.java)
            if (phoneNum != null && phoneNum.isNotBlank())
                intent.putExtra("key_intent_data", phoneNum)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Lazy because etCode only exists after the layout is inflated; InitialValueObservable emits
     * the current text on subscribe, so dependent button states are set immediately.
     */
    private val codeObservable: InitialValueObservable<CharSequence> by lazy { RxTextView.textChanges(etCode) }

    private val phoneObservable: InitialValueObservable<CharSequence> by lazy { RxTextView.textChanges(etPhoneNum) }

    /**
     * Falls back to "" when the activity was started without a previous number.
     */
    private val oldPhoneNum: String by lazy {
        intent.getStringExtra("key_intent_data") ?: ""
    }

    override fun getOldNum(): String {
        return oldPhoneNum
    }

    /**
     * Returns whatever is currently typed in etPhoneNum, which in step 2 and later is the new
     * number.
     */
    override fun bindSuccess() {
        val phone = getPhoneNum()
        val intent = Intent().putExtra("key_intent_data", phone)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun changeFinished() {
        val phone = getPhoneNum()
        val intent = Intent().putExtra("key_intent_data", phone)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Both fields are cleared so step 1's number is not reused. nextAndCodeEnable then ties tvNext
     * to both fields being valid.
     */
    override fun showStep2View() {
        goneAll()
        ivTitle.setImageResource(R.drawable.iv_bind_phone_step2)
        nextAndCodeEnable()
        etCode.setText("")
        llPhoneNum.visibility = View.VISIBLE
        llCode.visibility = View.VISIBLE
        // This is the same view as etPhoneNum, looked up inside its container.
        llPhoneNum.findViewById<TextView>(R.id.etPhoneNum).text = ""
        llPhoneNum.findViewById<TextView>(R.id.etPhoneNum).hint = "请输入您新的手机号"
    }

    /**
     * The next button is enabled without conditions here, because no input is needed on the finish
     * screen.
     */
    override fun showStep3View() {
        goneAll()
        ivTitle.setImageResource(R.drawable.iv_bind_phone_step3)
        tvNext.isEnabled = true
        tvMsg.visibility = View.VISIBLE
        tvNext.text = "完成"
    }

    override fun goneAll() {
        llCode.visibility = View.GONE
        llPhoneNum.visibility = View.GONE
        tvMsg.visibility = View.GONE
    }

    override fun getPhoneNum(): String {
        return etPhoneNum.text.toString()
    }

    override fun getCode(): String {
        return etCode.text.toString()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_bind_phone, rootView, false)
    }

    override fun initView() {
        mPresenter = BindPhonePresenter(this)

        // The number is validated locally first; an invalid number only shows a toast and leaves
        // the button enabled.
        subscribeP(RxView.clicks(tvGetCode), this) {
            if (getPhoneNum().isPhoneNumber()) checkPhone(tvGetCode, getPhoneNum())
            else showToast("请输入正确的手机号")
        }
        changePhone()

        // 测量参数
        tvStep1.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Pulls the first and last step labels outward by a quarter of their width, e.g. a
            // 120px label gets a -30px margin.
            override fun onGlobalLayout() {
                val step1Width = tvStep1.width
                tvStep1.layoutParams = tvStep1.layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).leftMargin = -step1Width / 4
                }
                val step3Width = tvStep3.measuredWidth
                tvStep3.layoutParams = tvStep3.layoutParams.apply {
                    (this as ViewGroup.MarginLayoutParams).rightMargin = -step3Width / 4
                }
                // Setting layoutParams requests another layout, so removing the listener keeps the
                // margins from being adjusted again on every pass.
                tvStep1.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun checkSuccess(tvGetCode: TextView) {
        // The dialog cannot be dismissed by back or outside touch, so ivClose is the only path
        // that re-enables the code button without a slider result.
        val checkDialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(R.layout.dialog_slide_code).create()
        checkDialog.show()
        checkDialog.setCanceledOnTouchOutside(false)
        checkDialog.setCancelable(false)

        // Views are looked up after show() and null-checked, since the custom layout is attached
        // to the dialog only once it is shown.
        val ivClose = checkDialog.findViewById<View>(R.id.ivClose)
        ivClose?.setOnClickListener {
            tvGetCode.isEnabled = true
            checkDialog.dismiss()
        }
        val rlLoad = checkDialog.findViewById<View>(R.id.rlLoad)
        val webView = checkDialog.findViewById<SZWebView>(R.id.webView)
        webView?.setOnLoadFinishListener { rlLoad?.visibility = View.GONE }
        webView?.addJSObject(object : JsInterface {
            @JavascriptInterface
            fun sliderSuccess(json: String) {
                saveBindPhoneData(json, tvGetCode)
                checkDialog.dismiss()
            }
        }, "AppInterface")
        webView?.loadWebUrl("https://www.app.example//common/share/#/verification")
    }

    private fun checkPhone(codeView: TextView, originNum: String) {
        // The button is disabled while the request runs so it cannot be fired twice. It is
        // re-enabled on error or on any response.
        codeView.isEnabled = false
        showLoadView()
        subscribeP(NetRequest.create(Api::class.java)
                .checkPhone(paramsOf("phone" to originNum))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    codeView.isEnabled = true
                }, this) {
            codeView.isEnabled = true
            if (it.isSuccess()) {
                // Only a successful check opens the slider dialog; otherwise the server message is
                // shown.
                checkSuccess(codeView)
            } else
                showToast(it.msg)
        }
    }

    private fun saveBindPhoneData(json: String, tvGetCode: TextView) {
        // JavascriptInterface methods are invoked off the main thread, so parsing and the
        // presenter call are moved onto the main thread first.
        subscribeP(Observable
                .just(json)
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    Gson().fromJson(json, JsCode::class.java)
                },
                this) {
            mPresenter?.getBindCodeCode(tvGetCode, it)
        }
    }


    /**
     * Sets up step 1: only the current-number field is shown, and tvNext is enabled only while it
     * holds a valid phone number.
     */
    private fun changePhone() {
        // 1.触发修改手机号流程,展示对应试图
        setPageTitle("修改手机号")
        mPresenter?.step = 1
        ivTitle.visibility = View.VISIBLE
        llCode.visibility = View.GONE

        llPhoneNum.visibility = View.VISIBLE
        llPhoneNum.findViewById<TextView>(R.id.etPhoneNum).hint = "请输入您当前绑定的手机号"

        // 判断手机号是否有效
        subscribeP(phoneObservable.map { it.toString().isPhoneNumber() }, this) {
            tvNext.isEnabled = it
        }

        subscribeP(RxView.clicks(tvNext), this) { mPresenter?.nextStep() }
    }

    private fun nextAndCodeEnable() {
        // combineLatest emits once both fields have a value, and the initial values make that
        // happen at once. The result is true only when a code is present and the phone number is
        // valid.
        subscribeP(Observable
                .combineLatest(codeObservable, phoneObservable,
                        BiFunction<CharSequence, CharSequence, Boolean> { code, phone ->
                            code.isNotEmpty() && phone.toString().isPhoneNumber()
                        }), this) {
            tvNext.isEnabled = it
        }
    }
}
