/*
 * Hosts a MainAreaFragment in a full-screen container, with the primary style on and the title bar
 * hidden, and can be launched from any Context without extras.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView

class MainAreaActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {
    /**
     * The base class uses these two flags to decide whether its primary styling and its title bar
     * are shown.
     */
    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // The inflated layout must contain flFragmentContainer, because initView puts the fragment
        // into that container.
        return layoutInflater.inflate(R.layout.view_frame_layout, rootView, false)
    }

    override fun initView() {
        primary(true)

        // Custom animations must be set before add, so the fragment fades in as it is attached.
        supportFragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out).let {
            it.add(R.id.flFragmentContainer, MainAreaFragment())
            it.commit()
        }
    }


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, MainAreaActivity::class.java)
            context.startActivity(intent)
        }
    }
}
