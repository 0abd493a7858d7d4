/*
 * Consumes every touch event, so the attached view's own touch handling never runs.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.MotionEvent
import android.view.View

// 拦截所有触摸事件
private object NewUserItemTouchListener : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean = true

}
