/*
 * A view click handler that does nothing when invoked.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

object EmptyViewClick : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
