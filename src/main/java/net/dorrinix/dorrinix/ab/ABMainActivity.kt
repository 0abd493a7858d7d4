/*
 * Hosts a full-screen, title-less screen registered under the route pathAbMain. It shows three
 * fragment pages in a ViewPager that only the bottom bar can switch. initView builds the page
 * list, hands it to MainViewPagerAdapter and links bar selection to the pager position.
 */
package net.dorrinix.dorrinix.ab

import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import kotlinx.android.synthetic.main.activity_ab_main.*
import net.dorrinix.baseui.base.RouteActivity
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.MainCommunityFragment
import net.dorrinix.dorrinix.ui.activity.home.MainViewPagerAdapter

@Route(path = pathAbMain)
class ABMainActivity : RouteActivity() {

  private val mFragments = ArrayList<Fragment>()

  override fun isShowTitle() = false

  override fun getContentLayoutResource() = R.layout.activity_ab_main

  override fun getStatusBarConfig(): StatusConfig {
    return super.getStatusBarConfig().apply {
      setFullScream(true)
    }
  }

  override fun initView(intent: Intent) {
    // Clearing first keeps the list at three pages if initView runs again.
    mFragments.clear()
    mFragments.add(MainCommunityFragment())
    // The middle page is resolved through the router by path and cast to Fragment.
    mFragments.add(ARouter.getInstance().build("/main/desc").navigation() as Fragment)
    mFragments.add(ABMyFragment())

    viewPager.adapter = MainViewPagerAdapter(this, mFragments)
    // A limit equal to the page count of 3 keeps every page alive while switching.
    viewPager.offscreenPageLimit = mFragments.size
    // With swiping off, the bottom bar listener is the only way to change pages, and false skips
    // the scroll animation.
    viewPager.isUserInputEnabled = false

    tdBottomBar.setOnItemSelectedListener { bottomBarItem, previousPosition, clickPosition ->
      viewPager.setCurrentItem(clickPosition, false)
    }
  }
}

//***************************** 路由  *****************************//
const val pathAbMain = "/main/ab"
//***************************** 路由  *****************************//
