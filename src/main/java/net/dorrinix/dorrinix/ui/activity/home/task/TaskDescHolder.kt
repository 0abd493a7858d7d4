/*
 * Finds the task info and detail description text views once in the given view and keeps them for
 * reuse.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R

class TaskDescHolder(view: View) {

    val tvDetailDesc: TextView
    val tvTaskInfo: TextView

    init {
        tvTaskInfo = view.findViewById(R.id.tvTaskInfo)
        tvDetailDesc = view.findViewById(R.id.tvDetailDesc)
    }
}
