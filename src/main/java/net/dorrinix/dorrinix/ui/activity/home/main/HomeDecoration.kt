/*
 * Item decoration for the home RecyclerView that adds a 35-pixel bottom gap below each item after
 * the first and fills the list background with a color resource.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import android.view.View

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.logE

class HomeDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Without a layout manager the position falls back to 0, so that item gets no gap.
        var position = parent?.layoutManager?.getPosition(view) ?: 0
        logE("" + position)
        // Position 0 keeps the offsets set by super, while position 2, for example, gets bottom
        // 35.
        if (position!! > 0) {
            outRect?.bottom = 35
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {

        //设置背景色
        var color = parent?.resources?.getColor(R.color.color_black_EFEFF4) ?: Color.WHITE
        // drawColor fills the whole canvas, and onDraw runs before the items are drawn, so the
        // color sits underneath them.
        c?.drawColor(color)
    }
}
