/*
 * Claims every touch by returning true, so touches stop at this view.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.MotionEvent
import android.view.View

internal object BottomBarCoverTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}
