/*
 * Shows the signed-in user's avatar, name and ID, and lets them request a code for a phone number
 * and then bind it, with an optional invite code. Requesting a code records the number in
 * getCodeNum. Binding compares the field against that number, so a code is not used for a number
 * edited afterwards. When success is reported through bindSuccess, control passes to
 * VerifyPhoneActivity.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.widget.RxTextView

import kotlinx.android.synthetic.main.fragment_verify_phone.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.login.presenter.VerifyPhonePresenter
import net.dorrinix.dorrinix.ui.activity.login.view.VerifyPhoneView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber

class VerifyPhoneFragment : BaseFragment<VerifyPhonePresenter>(), VerifyPhoneView {
    /**
     * "-1" means no code has been requested yet; in that case binding is not blocked by the number
     * check.
     */
    private var getCodeNum: String = "-1"
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
        layoutInflater.inflate(R.layout.fragment_verify_phone, rootView, false)

    override fun initView() {
        mPresenter = VerifyPhonePresenter(this)
        val loadHeadImg = UserManager.getUserContent()?.headImgUrl ?: ""
        Glide.with(this).load(loadHeadImg).into(ivHead)
        tvName.text = UserManager.getUserContent()?.nickname ?: ""
        // With no stored user, the template prints "ID: null".
        tvUserId.text = "ID: ${UserManager.getUserContent()?.taidu8UserId}"

        tvGetCode.setOnClickListener {
            getCodeNum = etPhoneNum.text.toString()
            tvGetCode.setGetCodeObservable(mPresenter?.getCodeObservable(etPhoneNum.text.toString())!!)
        }

        tvBindPhone.setOnClickListener {
            if ("-1" != getCodeNum && getCodeNum != etPhoneNum.text.toString()) {
                showToast("手机号已经改变，请重新获取")
                return@setOnClickListener
            }
            mPresenter?.bindPhone(etPhoneNum.text.toString(), etCode.text.toString(), etInviteCode.text.toString())
        }

        // textChanges emits the current text on subscribe, so both views are set before any
        // typing. The tick needs only 11 characters, while the code button needs isPhoneNumber to
        // pass.
        RxTextView.textChanges(etPhoneNum).subscribe {
            tvGetCode.isEnabled = it.toString().isPhoneNumber()
            ivNumOk.visibility = if (it != null && it.length == 11) View.VISIBLE else View.GONE
        }

        ivClose.setOnClickListener { activity?.finish() }
    }

    /**
     * Forwards only when the host is VerifyPhoneActivity; under any other host, success does
     * nothing here.
     */
    override fun bindSuccess() {
        if (activity is VerifyPhoneActivity) {
            (activity as VerifyPhoneActivity).bindPhoneSuccess()
        }
    }
}
