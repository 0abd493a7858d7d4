/*
 * Insets each item 15 dp left and right and 10 dp on top, with nothing below, so the first item
 * also starts 10 dp under the top of the list.
 */
package net.dorrinix.dorrinix.ui.gold

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.utils.kotlin.dp2px

/**
 * Gaps of the prize and card lists: 15 dp at the sides and 10 dp above each row.
 */
class UserItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val side = view.dp2px(15f)
        outRect.set(side, view.dp2px(10f), side, 0)
    }
}
