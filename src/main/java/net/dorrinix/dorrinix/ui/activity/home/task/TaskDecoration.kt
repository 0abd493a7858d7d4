/*
 * getItemOffsets makes the gap, and onDraw colours it by painting the whole canvas behind the
 * items.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R

/**
 * Divider for the list screens: every item but the first gets a 10 px gap above it, filled with
 * the page background colour.
 */
class TaskDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Position 0 gets no gap, and neither does a view without an adapter position, which
        // reports -1.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = 10
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Fills the entire canvas before the items are drawn over it, so the colour shows only in
        // the offset gaps.
        c.drawColor(parent.resources.getColor(R.color.color_black_EFEFF4))
    }
}
