/*
 * Shows a titled form for binding a phone number and hands code requests and the bind call to a
 * LoginBindPhonePresenter. The fragment exposes the phone field as phoneNum, so the presenter can
 * read the current text.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.fragment_login_bind_phone.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.login.presenter.LoginBindPhonePresenter
import net.dorrinix.dorrinix.ui.activity.login.presenter.LoginBindPhoneView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.utils.kotlin.isPhoneNumber

class LoginBindPhoneFragment : BaseFragment<LoginBindPhonePresenter>(), LoginBindPhoneView {

    override val phoneNum: String
        get() = etPhoneNum.text.toString()

    override fun onCreateView(savedInstanceState: Bundle?,rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_login_bind_phone, rootView, false)
    }

    override fun initView() {
        setPageTitle("绑定手机")

        // The presenter is created here, so the click handlers registered below depend on initView
        // having run first.
        mPresenter = LoginBindPhonePresenter(this)
        tvGetCode.setOnClickListener {
            mPresenter?.getCode(tvGetCode, this)
        }
        tvBindPhone.setOnClickListener {
            val phoneNum = this.phoneNum
            val emailCode = etCode.text.toString()
            val inviteCode = etInviteCode.text.toString()

            // Checks run in order: the phone format first, then a non-empty code. The invite code
            // is passed on even when it is empty.
            when {
                !phoneNum.isPhoneNumber() -> showToast("请输入正确的手机号")
                emailCode.isEmpty() -> showToast("请输入正确的验证码")
                else -> mPresenter?.bindLoginPhone(phoneNum, emailCode, inviteCode)
            }
        }



    }


    override fun isShowTitle(): Boolean {
        return true
    }
}
