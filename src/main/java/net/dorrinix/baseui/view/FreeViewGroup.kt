/*
 * Makes this frame layout draggable. Once a move exceeds the touch slop, each move adds the raw
 * finger delta to the view's translation, clamped inside the parent. A release after a drag
 * animates the view toward the nearer horizontal parent edge. lastX, lastY and drag carry state
 * between the events of a gesture, and DOWN resets them.
 */
package net.dorrinix.baseui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.math.abs

class FreeViewGroup @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var lastX = 0f
    var lastY = 0f
    var drag = false
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parentWidth: Int
        val parentHeight: Int
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                drag = false
                lastX = event.rawX
                lastY = event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val rawX = event.rawX
                val rawY = event.rawY
                if (!drag) {
                    val dragX = abs(rawX - lastX) > ViewConfiguration.getTouchSlop()
                    val dragY = abs(rawY - lastY) > ViewConfiguration.getTouchSlop()
                    if (dragX || dragY) {
                        drag = true
                    }
                }
                if (drag) {
                    parentWidth = (parent as ViewGroup).width
                    parentHeight = (parent as ViewGroup).height
                    // For example, with left 100, translationX 0 and a move of -150, left plus
                    // -150 is -50, which is at most 0, so translationX becomes -100 and the left
                    // edge rests at the parent's 0.
                    var translationX = rawX - lastX + translationX
                    var translationY = rawY - lastY + translationY
                    if (left + translationX <= 0)
                        translationX = -left.toFloat()
                    if (right + translationX >= parentWidth)
                        translationX = (parentWidth - right).toFloat()
                    if (top + translationY <= 0)
                        translationY = -top.toFloat()
                    if (bottom + translationY >= parentHeight)
                        translationY = (parentHeight - bottom).toFloat()
                    this.translationX = translationX
                    this.translationY = translationY
                }
                // Saved on every move, even below the slop, so the slop test compares consecutive
                // events, not the distance from the DOWN point.
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_UP -> {
                if (drag) {
                    // snap to the nearer horizontal edge of the parent
                    parentWidth = (parent as ViewGroup).width
                    // Uses integer halves. With parentWidth 1000, left 600, width 200 and
                    // translationX 0, 700 > 500, so the target is 1000 - 800 - rightMargin, which
                    // is 200 minus the margin.
                    if (left + translationX + width / 2 > parentWidth / 2) {
                        animate().translationX(
                            (parentWidth - right - if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).rightMargin else 0).toFloat()
                        ).start()
                    } else {
                        animate().translationX((-0 - left + if (layoutParams is ViewGroup.MarginLayoutParams) (layoutParams as ViewGroup.MarginLayoutParams).leftMargin else 0).toFloat())
                            .start()
                    }
                }

            }
        }
        // During a drag the event is consumed and super never sees it, so no click follows a drag;
        // otherwise super's result decides whether the rest of the gesture arrives.
        return if (drag) {
            drag
        } else super.onTouchEvent(event)
    }

}
