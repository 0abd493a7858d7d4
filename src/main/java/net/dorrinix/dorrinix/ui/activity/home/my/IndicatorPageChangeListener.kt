/*
 * Restyles the navigator's tab titles when the ViewPager changes page. The previously selected
 * title shrinks to 9sp in a 40x15 dp box, and the new one grows to 13sp in a 54x20 dp box. Both
 * titles are recolored through the activity for the given level. The shared IntRef carries the
 * selection from one call to the next.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import kotlin.jvm.internal.Ref

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.dp2px

internal class IndicatorPageChangeListener(private val activity: MyLevelActivity, private val commonNavigator: LevelNavigator, private val lastPosition: Ref.IntRef, private val level: Int, private val context: MyLevelActivity) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // 变小
        val lastView = commonNavigator.titleContainer.getChildAt(lastPosition.element).findViewById<TextView>(R.id.titleView)
        lastView.textSize = 9f
        activity.changeColor(lastPosition.element, lastView, level)

        var layoutParams = lastView.layoutParams
        layoutParams.height = dp2px(context, 15f)
        layoutParams.width = dp2px(context, 40f)

        lastView.layoutParams = layoutParams

        // 变大
        val selView = commonNavigator.titleContainer.getChildAt(position)
        val titleView = selView.findViewById<TextView>(R.id.titleView)
        titleView.textSize = 13f

        activity.changeColor(position, titleView, level)

        layoutParams = titleView.layoutParams
        layoutParams.height = dp2px(context, 20f)
        layoutParams.width = dp2px(context, 54f)
        titleView.layoutParams = layoutParams

        // This must run last, because the next call reads it to find the title to shrink.
        // Reselecting the same page shrinks that title and then enlarges it again.
        lastPosition.element = position

    }
}
