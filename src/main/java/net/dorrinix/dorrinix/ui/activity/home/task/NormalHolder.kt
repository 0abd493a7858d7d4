/*
 * Text-entry row holder that adds an etContent EditText, found by id on first access.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View
import android.widget.EditText

import net.dorrinix.dorrinix.R

class NormalHolder(item: View) : DetailHolder(item) {

    val etContent: EditText by lazy {
        item.findViewById<EditText>(R.id.etContent)
    }
}
