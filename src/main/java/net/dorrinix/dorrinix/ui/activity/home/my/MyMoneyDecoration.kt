/*
 * Draws list dividers by filling the RecyclerView with the color_black_EFEFF4 colour and leaving a
 * 2-pixel gap under each item.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import net.dorrinix.dorrinix.R

class MyMoneyDecoration : RecyclerView.ItemDecoration(){
    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The whole canvas is painted before the items are drawn, so the colour shows only through
        // the gaps; white is the fallback if resources are null.
        c?.drawColor(parent?.resources?.getColor(R.color.color_black_EFEFF4) ?: Color.WHITE)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The value is raw pixels, not dp, so the line looks thinner on denser screens.
        outRect?.bottom = 2
    }
}
