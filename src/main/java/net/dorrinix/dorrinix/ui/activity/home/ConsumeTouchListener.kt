/*
 * Returning true claims every touch, so the view's own handling never runs.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.MotionEvent
import android.view.View

internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
