package net.dorrinix.dorrinix.ui.activity.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity

/**
 * Pages of the community tab, one per scene. Both lists are the caller's own and are read on each
 * call, so filling them in place and notifying shows the new pages.
 */
class CommunityViewPagerAdapter(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val indicators: List<ItemMainCommunity>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence? = indicators.getOrNull(position)?.name

    // Pages are rebuilt after a refresh, since the list holds new fragments.
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
}
