/*
 * Every row gets the gap, the last one included. The 10 dp is converted to pixels for the screen's
 * density on each call.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.utils.kotlin.dp2px

/**
 * Puts a 10dp gap below every question row of the task detail list.
 */
class TaskDetailRecyclerDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = view.dp2px(10F)
    }
}
