/*
 * Snaps the level indicator to the nearest whole item once scrolling stops. It takes a scroll
 * offset, rounds it to an item index, switches the ViewPager there without smooth scrolling, then
 * runs an animation on the navigator's scroll row whose length grows with the distance left.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.view.TDViewPager

/**
 * Used as a plain (Int) -> Unit function; value is a scroll offset in pixels.
 */
internal class IndicatorSnapHandler(private val activity: MyLevelActivity, private val indicatorItemWidth: Float, val commonNavigator: LevelNavigator) : (Int) -> Unit {

    override fun invoke(value: Int) {
        // snap to the nearest item and animate the indicator onto it
        val item = Math.round(value.toDouble() / indicatorItemWidth)
        activity.findViewById<TDViewPager>(R.id.viewPager).setCurrentItem(item.toInt(), false)
        // Example: with width 100 and value 260, item rounds to 3, so scrollX is 40.
        val scrollX = (item * indicatorItemWidth).toInt() - value
        // No view property is set on this animator, so the row moves only through what the update
        // listener does on each frame.
        val animation = commonNavigator.mScrollView.animate()
        // Takes 100 ms per full item width, so 40 gives 40 ms. abs keeps leftward snaps positive.
        animation.duration = Math.abs((scrollX * 100f / indicatorItemWidth).toLong())
        animation.setUpdateListener(ScrollAnimatorUpdateListener(this, scrollX, value))
        animation.start()
    }
}
