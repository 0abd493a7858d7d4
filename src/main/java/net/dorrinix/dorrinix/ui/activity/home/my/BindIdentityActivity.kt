/*
 * Hosts BindIdentityFragment in a plain frame layout and reports the outcome back to the screen
 * that opened it. start launches this activity for a result under requestCode. bindIdentitySuccess
 * sets RESULT_OK with a true boolean extra under key_intent_data and then closes the screen, so
 * the opener can refresh when onActivityResult sees that code.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.utils.kotlin.actionFragment

class BindIdentityActivity : BaseActivity<BasePresenter>(), BindIdentity {

    override fun bindIdentitySuccess() {
        val intent = Intent()
        intent.putExtra("key_intent_data", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The opener must match this value in onActivityResult to recognise this screen's result.
         */
        const val requestCode = 1081
        fun start(activity: Activity) {
            val intent = Intent(activity, BindIdentityActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_frame_layout, rootView, false)
    }

    override fun initView() {
        setPageTitle("身份认证")
        actionFragment { add(R.id.flRoot, BindIdentityFragment()) }
    }


}
