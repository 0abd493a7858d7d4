/*
 * Shows the signed-in user's avatar, nickname and ID, and lets the user request a verification
 * code and bind a phone number through VerifyPhonePresenter. initView must run first, because it
 * creates the presenter that both click listeners use. A get-code tap records the number in
 * getCodeNum. A bind tap compares that number with the current input before it calls the
 * presenter. The presenter then reports success through bindSuccess.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding2.widget.RxTextView

import kotlinx.android.synthetic.main.fragment_verify_phone_take.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.activity.home.my.TakeMoneyActivity
import net.dorrinix.dorrinix.ui.activity.login.presenter.VerifyPhonePresenter
import net.dorrinix.dorrinix.ui.activity.login.view.VerifyPhoneView
import net.dorrinix.dorrinix.ui.base.BaseFragment

class VerifyPhoneTakeFragment : BaseFragment<VerifyPhonePresenter>(), VerifyPhoneView {

    /**
     * Holds the number the last code was requested for; "-1" means no code has been requested yet.
     */
    private var getCodeNum  = "-1"

    /**
     * The presenter calls this after the server accepts the binding; nothing happens if the host
     * activity is not TakeMoneyActivity.
     */
    override fun bindSuccess() {
        (activity as? TakeMoneyActivity)?.bindPhoneSuccess()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_verify_phone_take, rootView, false)
    }

    override fun initView() {
        // The presenter is created here, before any listener can reach mPresenter.
        mPresenter = VerifyPhonePresenter(this)

        Glide.with(this).load(UserManager.getUserContent()?.headImgUrl ?: "").into(ivHead)

        tvName.text = UserManager.getUserContent()?.nickname ?: ""

        tvUserId.text = "ID: ${UserManager.getUserContent()?.duocaiUserId}"

        tvGetCode.setOnClickListener {
            getCodeNum = etPhoneNum.text.toString()
            // The request observable is passed to tvGetCode, and a null presenter throws
            // NullPointerException instead of skipping the request.
            tvGetCode.setGetCodeObservable(mPresenter?.getCodeObservable(etPhoneNum.text.toString()) ?: throw NullPointerException())
        }

        tvBindPhone.setOnClickListener {
            // the code was requested for a different number than the one now entered
            if (getCodeNum != "-1" && getCodeNum != etPhoneNum.text.toString()) {
                showToast("手机号已经改变，请重新获取")
                return@setOnClickListener
            }
            // Binding still proceeds when no code was ever requested, since getCodeNum is then
            // "-1".
            mPresenter?.bindPhone(etPhoneNum.text.toString(), etCode.text.toString())
        }
        RxTextView.textChanges(etPhoneNum).subscribe {
            // Only the length is checked, so any 11 characters show the check mark.
            if (it?.length == 11) {
                ivNumOk.visibility = View.VISIBLE
            } else {
                ivNumOk.visibility = View.GONE
            }
        }
    }
}
