/*
 * Feeds ViewPager2 a fixed list of ready-made fragments, one page for each entry, in list order.
 */
package net.dorrinix.dorrinix.ui.activity.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainViewPagerAdapter(activity: FragmentActivity, private val list: List<Fragment>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        // Hands back the stored instance for that position.
        return list[position]
    }
}
