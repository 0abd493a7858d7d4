/*
 * Scrolls the navigator's scroll view horizontally while an animation runs, moving from value by
 * scrollX pixels.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.animation.ValueAnimator

internal class ScrollAnimatorUpdateListener(private val owner: IndicatorSnapHandler, private val scrollX: Int, private val value: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val fraction = animator.animatedFraction

        // For example, value 100, scrollX 200 and fraction 0.5 give x = 200.
        val x = (scrollX * fraction + value).toInt()
        owner.commonNavigator.mScrollView.scrollTo(x, 0)
    }
}
