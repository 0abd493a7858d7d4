/*
 * Lets the user drag this image view inside its parent. DOWN records the raw touch point and
 * clears drag. MOVE starts dragging once a step exceeds the touch slop, then shifts the
 * translation by the finger delta within the parent's bounds. UP after a drag animates
 * translationX so the view snaps to the nearer left or right edge.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

class FreeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates are unaffected by the view's own translation, so moving the view does
     * not distort the next delta.
     */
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
                    var translationX = rawX - lastX + translationX
                    var translationY = rawY - lastY + translationY
                    if (left + translationX <= 0)
                        translationX = -left.toFloat()
                    // Right and bottom clamps mirror the left and top ones. For example, with
                    // parentWidth 500, right 450 and translationX 80, 530 is at least 500, so
                    // translationX becomes 50 and the right edge meets the parent's.
                    if (right + translationX >= parentWidth)
                        translationX = (parentWidth - right).toFloat()
                    if (top + translationY <= 0)
                        translationY = -top.toFloat()
                    if (bottom + translationY >= parentHeight)
                        translationY = (parentHeight - bottom).toFloat()
                    this.translationX = translationX
                    this.translationY = translationY
                }
                lastX = rawX
                lastY = rawY
            }
            MotionEvent.ACTION_UP -> {
                if (drag) {
                    // snap to the nearer horizontal edge of the parent
                    parentWidth = (parent as ViewGroup).width
                    // Compares the translated center with the parent's center. With parentWidth
                    // 800, left 100, width 100 and translationX 200, 100 + 200 + 50 = 350 is not
                    // above 400, so the target is -100 plus the left margin.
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
        // Returns true while dragging without calling super, which withholds the UP from super's
        // click handling.
        return if (drag) {
            drag
        } else super.onTouchEvent(event)
    }

}
