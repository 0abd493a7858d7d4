/*
 * Turns each touch release into one performClick; since every event is consumed, the view's own
 * press and long-press handling never runs.
 */
package net.dorrinix.kbt.task

import android.view.MotionEvent
import android.view.View

/**
 * Single shared instance; it holds no state.
 */
object ClickOnTouchUpListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            v?.performClick()
        }
        // Consumes every event, so only ACTION_UP reaches the view, as a click.
        return true
    }
}
