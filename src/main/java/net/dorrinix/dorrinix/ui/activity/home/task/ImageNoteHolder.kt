/*
 * Image-note row holder that adds an llContent LinearLayout, looked up lazily like the base views.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.LinearLayout

import net.dorrinix.dorrinix.R

class ImageNoteHolder(item: View) : DetailHolder(item) {

    val llContent: LinearLayout by lazy {
        item.findViewById<LinearLayout>(R.id.llContent)
    }
}
