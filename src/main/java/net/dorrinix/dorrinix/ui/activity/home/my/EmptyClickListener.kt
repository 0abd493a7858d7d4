/*
 * Shared click listener whose handler is empty, so clicks on its views do nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

object EmptyClickListener: View.OnClickListener {
    override fun onClick(it: View?) {
    }
}
