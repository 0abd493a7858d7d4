/*
 * Shows two pages in one pager, each a MessagePlatFormFragment, with two tab labels above it whose
 * colours follow the selected page. Page 0 is built with argument "1" and page 1 with "0". Tapping
 * a tab sets the pager to that tab's index, and the page listener then recolours every tab.
 */
package net.dorrinix.dorrinix.ui.activity.message

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.view.TDViewPager

/**
 * The message centre (`/main/message?id=`): my messages and platform messages, one
 * MessagePlatFormFragment each; id is the tab shown first (1, the platform's, for a system message link).
 */
@Route(path = "/main/message")
class MessageActivity : BaseRouteActivity() {

    override fun getContentLayoutResource(): Int = R.layout.activity_message

    override fun initView(intent: Intent) {
        setTitleBar("消息中心")
        val pager = findViewById<TDViewPager>(R.id.tdViewPager)
        // Tab order must match page order, because a tab's list index is used as the page index.
        val tabs = listOf(findViewById<TextView>(R.id.tvTabInvite), findViewById<TextView>(R.id.tvTabSecond))
        pager.adapter = TDViewPagerFragmentAdapter(
            supportFragmentManager,
            arrayListOf<Fragment>(MessagePlatFormFragment.newInstance("1"), MessagePlatFormFragment.newInstance("0"))
        )
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                tabs.forEachIndexed { index, tab ->
                    tab.setTextColor(resources.getColor(if (index == position) R.color.colorPrimary else R.color.color_black_B2B))
                }
            }
        })
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { pager.currentItem = index } }
        // Only an id of exactly "1" opens page 1; any other value, such as "2" or "0", opens page
        // 0.
        val index = if (findValue("id") == "1") 1 else 0
        pager.currentItem = index
        tabs[index].setTextColor(resources.getColor(R.color.colorPrimary))
    }
}
