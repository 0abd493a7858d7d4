/*
 * A ViewPager that can be locked against swiping and can size its height to its tallest child.
 * While slideAble is false, touches are neither intercepted nor consumed, and setCurrentItem jumps
 * without animation. Exceptions thrown by the base dispatch or interception are caught; dispatch
 * then reports the event as handled, and interception reports it as not intercepted.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.viewpager.widget.ViewPager

class TDViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            super.dispatchTouchEvent(ev)
        } catch (ex: Exception) {
            true
        }
    }

    private var slideAble = true

    fun setSlideAble(slideAble: Boolean) {
        this.slideAble = slideAble
    }

    private var resize = false

    fun openResize() {
        // requestLayout makes the next measure pass apply the tallest-child height.
        resize = true
        requestLayout()
    }

    override fun onInterceptTouchEvent(arg0: MotionEvent): Boolean {
        return try {
            // When locked, the short-circuit skips the base interception entirely.
            slideAble && super.onInterceptTouchEvent(arg0)
        } catch (ex: Exception) {
            false
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (resize) {
            // Size the pager to its tallest child
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // An UNSPECIFIED height lets each child report its natural height; only children
                // currently attached to the pager are counted.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                val h = child.measuredHeight
                if (h > height)
                    height = h
            }
            // With children measuring 300 and 450, the pager is measured again at exactly 450.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        }
    }

    override fun onTouchEvent(arg0: MotionEvent): Boolean {
        return slideAble && super.onTouchEvent(arg0)
    }

    override fun setCurrentItem(item: Int) {
        // A locked pager changes page without the swipe animation.
        if (!slideAble) {
            super.setCurrentItem(item, false)
        } else {
            super.setCurrentItem(item, true)
        }
    }

}
