/*
 * Submit row holder that adds a tvCommit text view to DetailHolder's shared views, found lazily.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R

class CommitHolder(item: View) : DetailHolder(item) {
    val tvCommit: TextView by lazy {
        item.findViewById<TextView>(R.id.tvCommit)
    }
}
