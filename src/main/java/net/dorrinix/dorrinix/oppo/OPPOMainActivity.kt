/*
 * Hosts four fragments, created from router paths, in a pager that cannot be swiped, so only the
 * bottom bar changes the page. The pages use two routes twice each, so pages 0 and 2, and pages 1
 * and 3, are separate instances of the same route. launch starts the activity from a given
 * Context.
 */
package net.dorrinix.dorrinix.oppo

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.chaychan.library.BottomBarItem
import com.chaychan.library.BottomBarLayout
import kotlinx.android.synthetic.main.activity_oppo_main.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter

class OPPOMainActivity : UIBaseActivity() {
    override fun isShowTitle(): Boolean = false

    override fun getContentLayoutResource(): Int = R.layout.activity_oppo_main

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, OPPOMainActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initView(intent: Intent) {
        val fragmentList = mutableListOf<Fragment>().apply {
            // The cast throws if navigation returns null or an object that is not a Fragment.
            this += ARouter.getInstance().build("/main/desc").navigation() as Fragment
            this += ARouter.getInstance().build("/im/main").navigation() as Fragment
            this += ARouter.getInstance().build("/main/desc").navigation() as Fragment
            this += ARouter.getInstance().build("/im/main").navigation() as Fragment
        }
        viewPager.setSlideAble(false)
        // A limit equal to the list size (4) keeps every page alive, so fragments are not
        // destroyed when the user switches pages.
        viewPager.offscreenPageLimit = fragmentList.size
        viewPager.adapter = TDViewPagerFragmentAdapter(
            supportFragmentManager,
            fragmentList
        )
        bottomBar.setOnItemSelectedListener(object : BottomBarLayout.OnItemSelectedListener {
            override fun onItemSelected(bottomBarItem: BottomBarItem?, previousPosition: Int, currentPosition: Int) {
                // This works only while the bottom bar's items follow fragmentList order, from 0
                // to 3.
                viewPager.setCurrentItem(currentPosition)
            }
        })

    }

}
