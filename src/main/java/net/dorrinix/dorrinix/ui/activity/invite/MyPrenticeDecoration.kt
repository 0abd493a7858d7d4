/*
 * drawColor fills the whole canvas beneath the rows, so the colour shows only in the 1 px offsets.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

/**
 * One-pixel dividers between the invited users: a gap under each row shows the list's grey
 * background.
 */
class MyPrenticeDecoration : RecyclerView.ItemDecoration() {
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.drawColor(parent.resources.getColor(R.color.color_black_EFEFF4))
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every row gets the gap, the last one too; top, left and right stay 0.
        outRect.bottom = 1
    }
}
