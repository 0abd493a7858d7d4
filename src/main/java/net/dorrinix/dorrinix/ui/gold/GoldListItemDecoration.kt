/*
 * Applies one equal inset on every side of every item, given in dp and turned into pixels for the
 * item's screen. Position is not considered, so items at the edges get the same inset as inner
 * ones.
 */
package net.dorrinix.dorrinix.ui.gold

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.utils.kotlin.dp2px

/**
 * Gaps of the two-column goods grid: 5 dp round each card, so cards stand 10 dp apart.
 */
class GoldListItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = view.dp2px(5f)
        outRect.set(gap, gap, gap, gap)
    }
}
