/*
 * Builds the settings page. initView creates the SettingPresenter and asks it for the rows.
 * showItemView then inflates one item_setting view per SettingItem into llSetting. A tap on a row
 * runs that item's own onClickItem. Only the cache row asks the presenter to measure and write the
 * cache size. The remaining SettingView methods open the about or clean screen, start a given
 * intent, or hand the presenter this screen.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.util.ArrayList
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.setting.AboutActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * Settings screen: one row per SettingItem from SettingPresenter.createData, in that order.
 */
class SettingActivity : BaseActivity<SettingPresenter>(), SettingView {

    companion object {
        /**
         * Starts the screen from a fragment, taking the intent's context from that fragment.
         */
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, SettingActivity::class.java))
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, flContent: FrameLayout): View? {
        return layoutInflater.inflate(R.layout.activity_setting, flContent, false)
    }

    override fun initView() {
        setPageTitle("设置")
        // The presenter is assigned before createData, so both the rows and the getCacheSize calls
        // made while drawing them have a presenter to use.
        mPresenter = SettingPresenter(this)
        mPresenter?.createData()
    }

    override fun showItemView(tempList: ArrayList<SettingItem>) {
        val llSetting = findViewById<LinearLayout>(R.id.llSetting)
        // Clearing first lets the rows be shown again without duplicates.
        llSetting.removeAllViews()
        tempList.forEach { item ->
            val view = layoutInflater.inflate(R.layout.item_setting, llSetting, false)
            view.findViewById<TextView>(R.id.tvSettingTitle).text = item.title
            val tvRightInfo = view.findViewById<TextView>(R.id.tvRightInfo)
            tvRightInfo.text = item.rightInfo
            view.findViewById<View>(R.id.vTopSpace).setVisibility(item.topSpace)
            // setVisibility here is the project's extension, taking the item's topSpace and
            // bottomLine values.
            view.findViewById<View>(R.id.vBottomLine).setVisibility(item.bottomLine)
            // The cache row shows the measured size on its right.
            if (item.title == SettingPresenter.labelCleanCache) {
                // The cache row is found by its title text, so a row whose title differs from
                // labelCleanCache gets no size. The measured size goes into tvRightInfo after
                // rightInfo was set.
                mPresenter?.getCacheSize(tvRightInfo)
            }
            // A row without onClickItem gets no click listener. Other rows pass back both the item
            // and its own view.
            item.onClickItem?.let { onClick -> view.setOnClickListener { onClick(item, view) } }
            llSetting.addView(view)
        }
    }

    override fun onClickAbout(item: SettingItem) {
        AboutActivity.start(this)
    }

    override fun cleanAccount(item: SettingItem) {
        CleanActivity.start(this)
    }

    override fun startInstallApk(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Hands this screen to the presenter as a plain Activity.
     */
    override fun getActivity(): Activity = this
}
