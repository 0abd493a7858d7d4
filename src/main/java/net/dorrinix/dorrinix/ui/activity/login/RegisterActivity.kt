/*
 * Runs a screen with two modes chosen by a boolean intent extra. Registration mode keeps every
 * row, while password recovery relabels the submit button and hides the invite-code and agreement
 * rows. Reactive text watchers keep the get-code button enabled only for a valid phone number.
 * They keep the submit button enabled only when the phone is valid and the code has six
 * characters. Countdown callbacks from RegisterView drive the get-code button's label and enabled
 * state. Callers launch the screen through start, which sets the extra and waits for a result.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import kotlinx.android.synthetic.main.activity_register.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.login.presenter.RegisterPresenter
import net.dorrinix.dorrinix.ui.activity.login.presenter.RegisterView
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber
import net.dorrinix.dorrinix.utils.kotlin.setSpanText
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class RegisterActivity : BaseActivity<RegisterPresenter>(), RegisterView {
    /**
     * Read once on first use; a missing extra means recovery mode, because the default is false.
     */
    private val isRegisterValue by lazy {
        intent.getBooleanExtra("key_intent_data", false)
    }

    override fun setGetCodeEnable(enable: Boolean) {
        tvGetCode.isEnabled = enable
    }

    /**
     * Fills the countdown string resource with the remaining count.
     */
    override fun setCountText(count: Long) {
        tvGetCode.text = resources.format(R.string.get_code_countdown, count)
    }

    /**
     * Returns the button to its clickable state with the plain label.
     */
    override fun codeViewRest() {
        tvGetCode.isEnabled = true
        tvGetCode.setText(R.string.get_code)
    }


    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_register, rootView, false)
    }

    override fun initView() {
        if (isRegister()) {
            setPageTitle("注册")
        } else {
            setPageTitle("找回密码")
            tvRegister.text = "确定"
            llInvCode.visibility = View.GONE
            llAgreement.visibility = View.GONE
        }

        val userAgreementKey = "我已阅读拼任务"
        val userAgreementValue = "《用户注册协议》"
        val agreementBuilder = RichTextBuilder.clear()
            .createSpannableString(
                userAgreementKey,
                ContextCompat.getColor(
                    this,
                    R.color.color_black_A9A9
                )
            ) {
                // Tapping the leading agreement text toggles the checkbox, so the text acts like
                // its label.
                cbUserAgreement.isChecked = !cbUserAgreement.isChecked
            }
            .createSpannableString(
                userAgreementValue,
                ContextCompat.getColor(
                    this,
                    R.color.color_blue_576
                )
            ) {
                showToast("点击了")
            }
            .build()

        tvAgreement.setSpanText(agreementBuilder)


        tvGetCode.setOnClickListener {
            etPhone.text.toString()
        }

        RxTextView.textChanges(etPhone).subscribeP(this) {
            tvGetCode.isEnabled = it.toString().isPhoneNumber()
        }
        tvRegister.setOnClickListener {


        }
        // combineLatest emits only after both fields have emitted. textChanges emits the current
        // text on subscribe, so the button state is set at once. For example, a valid phone with
        // the code "12345" gives false.
        val canNextObs = Observable.combineLatest(
            RxTextView.textChanges(etPhone),
            RxTextView.textChanges(etCode),
            BiFunction<CharSequence, CharSequence, Boolean> { phone, code ->
                phone.toString().isPhoneNumber() && code.length == 6
            }

        )
        canNextObs.subscribeP(this) {
            tvRegister.isEnabled = it
        }


    }

    fun isRegister(): Boolean {
        return isRegisterValue
    }

    companion object {

        private const val REQUEST_LOGIN_PHONE = 102
        /**
         * requestCode defaults to 102, so callers can tell this screen's result apart in
         * onActivityResult.
         */
        fun start(
            activity: Activity,
            isRegister: Boolean,
            requestCode: Int = REQUEST_LOGIN_PHONE
        ) {
            val intent = Intent(activity, RegisterActivity::class.java).apply {
                putExtra("key_intent_data", isRegister)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
