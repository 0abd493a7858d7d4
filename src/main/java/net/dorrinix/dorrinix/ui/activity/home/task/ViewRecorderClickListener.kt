/*
 * Every tap calls showHoldRecorderView with the context given at construction, not the tapped
 * view's context.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.content.Context
import android.view.View

/**
 * The floating recorder button opens the whole-task recorder dialog.
 */
class ViewRecorderClickListener(val context: Context, val fragment: TaskDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showHoldRecorderView(context)
    }
}
