/*
 * Shows a titled screen where the user types an invite code, which is turned to upper case as it
 * is typed. The user can either skip straight to the main screen or submit a non-empty code.
 * Submission goes through the private submitCode method.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout

import kotlinx.android.synthetic.main.fragment_login_invite_code.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.MainActivity
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

class LoginBindInviteCodeFragment : BaseFragment<BasePresenter>() {

    override fun onCreateView(savedInstanceState: Bundle?,rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_login_invite_code, rootView, false)
    }

    override fun initView() {
        setPageTitle("登录")

        etCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Detach while rewriting the text so the change does not re-trigger this watcher
                etCode.removeTextChangedListener(this)
                // Upper-casing here, so typing "ab" yields "AB", keeps every entered code in one
                // case.
                val value = etCode.text.toString().toUpperCase()
                etCode.setText(value)
                // setText moves the cursor, so it is put back at the end of the new text and
                // typing can continue.
                etCode.setSelection(value.length)
                etCode.addTextChangedListener(this)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // Finishes the hosting activity before starting the main screen with an empty string
        // argument; both calls are skipped if the fragment has no activity.
        tvSkip.setOnClickListener {
            activity?.finish()
            activity?.let { it1 -> MainActivity.startMain(it1, "") }
        }

        tvSubmitCode.setOnClickListener {
            val code = etCode.text.toString()
            // An empty code only shows a toast; any other text is passed on unchanged.
            if (code.isEmpty()){
                showToast("邀请码不能为空")
            }else{
                submitCode(code)
            }
        }
    }

    private fun submitCode(code: String) {

    }


    override fun isShowTitle(): Boolean {
        return true
    }
}
