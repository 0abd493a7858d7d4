/*
 * Shows the current user's page with name, avatar and ID, plus entries to settings and the profile
 * screen. Each time the fragment resumes, it asks MyFragmentPresenter for the user info. Through
 * subscribeP the result reaches updateUserInfo, which fills the views.
 */
package net.dorrinix.dorrinix.ab

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.android.synthetic.main.fragment_ab_my.*
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.subscribeP
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyFragmentPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MyFragmentView
import net.dorrinix.dorrinix.ui.activity.home.profile.SettingActivity
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class ABMyFragment : UIBaseFragment(), MyFragmentView {

  override fun getContentLayoutResource() = R.layout.fragment_ab_my
  override fun isShowBack() = false
  override fun isShowTitle() = true
  val mPresenter = MyFragmentPresenter()

  override fun initView(intent: Bundle?) {
    // A view as tall as the status bar, inserted at index 0, fills the area above the title bar
    // with the primary color.
    val topView = TextView(mRootView.context)
    topView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
    topView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight())
    mRootView.addView(topView, 0)
    setTitleBar("我的")
    titleBar.setTitleType(1)
    tvUserId.setOnClickListener {
      // Drops the three-character prefix before copying, so "ID：123" copies as "123".
      tvUserId.text.toString()
        .subSequence(3, tvUserId.text.toString().length)
        .toString()
        .copy(context, "ID已复制")
    }

    rlSetting.setOnClickListener {
      SettingActivity.start(this)
    }

    rlProfile.setOnClickListener {
      ABProfileActivity.start(it.context)
    }
  }

  override fun updateUserInfo(it: UserProfile?) {
    // A null profile leaves the views as they were.
    it ?: return
    tvName.text = it.nickName
    ivHead.loadUrl(it.headImgUrl)
    tvUserId.text = String.format("ID：${it.userId}")
  }

  override fun onResume() {
    super.onResume()
    // Reloading on every resume refreshes the views whenever the fragment comes back into view.
    loadUserInfo()
  }

  private fun loadUserInfo() {
    mPresenter.loadUserInfo()
      .subscribeP(this) {
        updateUserInfo(it)
      }
  }
}
