/*
 * Function of a view that returns without touching the view.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View

internal object PerfectDialogViewHandler : (View) -> Unit {
    override fun invoke(it: View) {
      // No-Op
    }
}
