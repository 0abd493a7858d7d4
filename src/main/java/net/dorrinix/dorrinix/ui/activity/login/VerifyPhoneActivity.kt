/*
 * Hosts the phone-binding flow in one container, starting with VerifyPhoneFragment. After a
 * successful bind it asks the presenter to load base info. Its overrides haveBaseInfo and
 * noBaseInfo either close the activity or swap in ProfileFragment. ProfileFragment closes it
 * through updateBaseInfo after saving.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.login.presenter.VerifyPhoneActivityPresenter
import net.dorrinix.dorrinix.ui.activity.login.view.VerifyPhoneActivityView
import net.dorrinix.dorrinix.ui.base.BaseActivity

class VerifyPhoneActivity : BaseActivity<VerifyPhoneActivityPresenter>(), VerifyPhoneActivityView {

    /**
     * The container gets the id idRoot so that every replace call here can target it.
     */
    private val mFragmentRoot by lazy {
        FrameLayout(this).apply {
            id = R.id.idRoot
        }
    }

    /**
     * True while the phone step shows; onBackPressed ignores Back until noBaseInfo clears it.
     */
    private var isVerifyPhone: Boolean = false

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, VerifyPhoneActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun haveBaseInfo() {
        finish()
    }

    override fun noBaseInfo() {
        isVerifyPhone = false
        val profileFragment = ProfileFragment()
        // commitAllowingStateLoss lets the swap go through even after the activity state is saved,
        // at the cost of the change possibly not being restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.idRoot, profileFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View = mFragmentRoot


    override fun isShowTitle() = false

    override fun initView() {
        // The presenter is set before the first fragment is shown, so bindPhoneSuccess can reach
        // it.
        mPresenter = VerifyPhoneActivityPresenter(this)
        val fragment =
            VerifyPhoneFragment()
        isVerifyPhone = true
        supportFragmentManager.beginTransaction().replace(R.id.idRoot, fragment).commitAllowingStateLoss()
    }

    fun bindPhoneSuccess() {
        mPresenter?.loadBaseInfo()
    }

    fun updateBaseInfo() {
        finish()
    }

    override fun onBackPressed() {
        if (isVerifyPhone) {
            return
        }
        super.onBackPressed()
    }
}
