/*
 * Screen that lists the user's own tasks: start opens it, onCreateView gives a bare frame layout,
 * and initView sets the title and places a TaskSmallFragment into that frame.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.task.TaskSmallFragment
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

/**
 * The user's own tasks: hosts the four-tab TaskSmallFragment.
 */
class MyTaskActivity : BaseActivity<BasePresenter>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyTaskActivity::class.java))
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_frame_layout, rootView, false)
    }

    override fun initView() {
        setPageTitle("我的任务")
        // After recreation the fragment manager restores the earlier fragment, so adding only when
        // the container is empty keeps it from being added twice.
        if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, TaskSmallFragment()).commit()
        }
    }
}
