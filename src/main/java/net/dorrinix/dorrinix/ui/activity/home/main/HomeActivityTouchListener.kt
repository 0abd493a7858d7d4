/*
 * Lets a view be dragged vertically within its parent, or clicked if the finger barely moved. The
 * drag flag and the last raw Y live in Ref holders supplied by the creator, so they persist
 * between onTouch calls.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.jvm.internal.Ref

internal class HomeActivityTouchListener(private val drag: Ref.BooleanRef, private val lastY: Ref.FloatRef) : View.OnTouchListener {

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (event.action) {
      ACTION_DOWN -> {
        drag.element = false
        lastY.element = event.rawY
      }
      ACTION_MOVE -> {
        val currentY = event.rawY
        if (!drag.element) {
          // Dragging begins once one move exceeds the touch slop. With a slop of 8, a 10 px jump
          // starts the drag.
          drag.element = Math.abs(currentY - lastY.element) > ViewConfiguration.getTouchSlop()
        }
        if (drag.element) {
          val groupHeight = (v.parent as ViewGroup).height
          var translationY = v.translationY + currentY - lastY.element
          val top = v.top
          val bottom = v.bottom
          // 限制在父布局范围内拖动
          if (top + translationY <= 0) {
            translationY = -top.toFloat()
          }
          if (bottom + translationY >= groupHeight) {
            translationY = (groupHeight - bottom).toFloat()
          }
          v.translationY = translationY
        }
        // This advances even before dragging, so slop is checked against movement per event rather
        // than total distance.
        lastY.element = currentY
      }
      ACTION_UP -> {
        if (drag.element) {
          val viewParent = v.parent as ViewGroup
          viewParent.width
        } else {
          // Releasing without a drag is delivered as a click.
          v.performClick()
        }
      }
    }
    // Consuming every event keeps the later MOVE and UP events coming here.
    return true
  }
}
