package net.dorrinix.dorrinix.ui.activity.home

import android.content.Context
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.dorrinix.dorrinix.R

/**
 * Scene tabs of the community tab: one title a page; tapping a title opens its page.
 */
class CommunityMainIndicator(
    private val viewPager: ViewPager,
    private val titles: List<String>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.normalColor = context.resources.getColor(R.color.color_999999)
        titleView.selectedColor = context.resources.getColor(R.color.color_333333)
        titleView.textSize = 15f
        titleView.text = titles[index]
        titleView.setOnClickListener { viewPager.currentItem = index }
        return titleView
    }

    // No indicator line: the selected tab is marked by its title colour.
    override fun getIndicator(context: Context): IPagerIndicator? = null
}
