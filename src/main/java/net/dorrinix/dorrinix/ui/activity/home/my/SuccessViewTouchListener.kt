package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.MotionEvent
import android.view.View

/**
 * Consumes every touch so views underneath do not react.
 */
object SuccessViewTouchListener :View.OnTouchListener{
    /**
     * Returning true for every event, including down, keeps the whole gesture here.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return true
    }
}
