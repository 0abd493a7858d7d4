/*
 * Ignores every click; setting it still makes a view clickable.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        // No-Op
    }
}
