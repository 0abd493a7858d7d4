/*
 * Single-field editor for either the nickname or the email, selected by the int extra read into
 * type. The caller's current value arrives under "key_intent_data" and prefills etInfo, and the
 * save button is enabled only while the field is non-empty. Each save click is checked locally and
 * then sent through ProfileApi. On server success the edited text goes back under the same key
 * with RESULT_OK and the screen closes.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_edit_profile.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.isEmail
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class EditProfileActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.activity_edit_profile, rootView, false)
    }

    /**
     * Lazy, so the intent is read only once the activity exists. A missing extra gives 0, which
     * matches neither type, so initView then wires no save handling.
     */
    private val type by lazy { intent.getIntExtra(extraType, 0) }

    companion object {
        const val defaultRequestCode = 1
        private const val extraType = "extraType"
        const val typeNikeName = 1
        const val typeEmail = 2
        /**
         * The request code defaults to 1, which ProfileActivity.onActivityResult treats as an
         * email result. info travels under "key_intent_data", the same key initView reads and the
         * result sends back.
         */
        fun start(
            activity: Activity,
            info: String,
            type: Int,
            requestCode: Int = defaultRequestCode
        ) {
            val intent = Intent(activity, EditProfileActivity::class.java)
            intent.putExtra("key_intent_data", info)
            intent.putExtra(extraType, type)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun initView() {
        setPageTitle("个人资料")
        when (type) {
            typeNikeName -> {
                tvInfo.text = "昵称"
                etInfo.hint = "请输入您的昵称"
            }
            typeEmail -> {
                etInfo.hint = "请输入您的邮箱"
            }
        }
        intent.getStringExtra("key_intent_data")?.let { etInfo.setText(it) }

        // textChanges also emits the prefilled text at once, so the button state is right from the
        // start; an empty prefill leaves it disabled.
        RxTextView.textChanges(etInfo)
            .map { it.toString().isNotEmpty() }
            .subscribeP(this) {
                tvSave.isEnabled = it
            }

        // The text is read at click time, so each click carries whatever is in the field at that
        // moment.
        val clickObservable = RxView.clicks(tvSave).map { etInfo.text.toString() }

        if (type == typeEmail) {
            // retry() resubscribes on any error, so a failed request does not end the click stream
            // and the next click is handled again.
            clickObservable
                .filter { it.isEmail().also { isValid -> if (!isValid) showToast("请输入正确的邮箱") } }
                .map { paramsOf("email" to it) }
                .flatMap {
                    NetRequest.request(
                        NetRequest.create(ProfileApi::class.java).editEmail(
                            it
                        )
                    )
                }
                .retry()
                .subscribeP(this) {
                    showToast(it.msg)
                    if (it.isSuccess) {
                        val intent = Intent()
                        intent.putExtra("key_intent_data", etInfo.text.toString())
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
        } else if (type == typeNikeName) {
            // Both checks always run, so one click can show two toasts: "a!" fails only the
            // character check, "a" fails only the 2–30 length check, and "!" fails both.
            clickObservable.filter {
                val isValid = nikeNameisValid(it).also { valid ->
                    if (!valid) {
                        showToast("昵称不能包括特殊字符")
                    }
                }
                if (it.length in 2..30) {
                    isValid
                } else {
                    showToast("昵称长度2-30个字符")
                    false
                }
            }
                .map { paramsOf("nickName" to it) }
                .flatMap {
                    NetRequest.request(
                        NetRequest.create(ProfileApi::class.java).editNikeName(
                            it
                        )
                    )
                }
                .filter {
                    // Only successful responses reach the subscriber, but the server message is
                    // toasted either way.
                    it.isSuccess.also { _ ->
                        showToast(it.msg)
                    }
                }
                .retry()
                .subscribeP(this) {
                    val intent = Intent()
                    intent.putExtra("key_intent_data", etInfo.text.toString())
                    setResult(RESULT_OK, intent)
                    finish()
                }
        }
    }

    /**
     * Whole-string match: only the listed Unicode range, underscore, ASCII letters and digits are
     * allowed, so a space or punctuation makes it false.
     */
    private fun nikeNameisValid(s: String): Boolean {
        val pattern = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$"
        return Pattern.matches(pattern, s)
    }

}
