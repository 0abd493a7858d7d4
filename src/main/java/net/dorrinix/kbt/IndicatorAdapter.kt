/*
 * Feeds MagicIndicator's CommonNavigator one coloured text tab per title. Titles and counts are
 * read live from KBTMainActivity each time a tab view is built, so new counts show only once the
 * views are rebuilt.
 */
package net.dorrinix.kbt

import android.content.Context
import kotlinx.android.synthetic.main.activity_k_b_t_main.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tabs of the KBT home: the titles of activity.titleList, the three task states with their counts
 * ("99+" from 100 on). A tap jumps to the tab's page.
 */
class IndicatorAdapter(private val activity: KBTMainActivity) : CommonNavigatorAdapter() {
    override fun getCount(): Int = activity.titleList.size

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.normalColor = activity.resources.getColor(R.color.color333)
        titleView.selectedColor = activity.resources.getColor(R.color.colorPrimary)
        titleView.textSize = 14f
        titleView.setOnClickListener { activity.viewPager.setCurrentItem(index, false) }
        // Tab 0 has no count; tabs 1 to 3 take toBeCount, waitCount and completeCount, in that
        // order.
        val count = when (index) {
            1 -> activity.toBeCount
            2 -> activity.waitCount
            3 -> activity.completeCount
            else -> null
        }
        titleView.text = when {
            count == null -> activity.titleList[index]
            // Caps the shown number: 120 gives "(99+)", 99 gives "(99)", and a null count shows
            // the title alone.
            count >= 100 -> activity.titleList[index] + "(99+)"
            else -> activity.titleList[index] + "($count)"
        }
        return titleView
    }

    /**
     * Returning null draws no indicator line, so only the title colours mark the selected tab.
     */
    override fun getIndicator(context: Context?): IPagerIndicator? = null
}
