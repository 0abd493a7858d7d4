/*
 * Stateless callback used for the location dialog's left button; its body is empty, so it does
 * nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

object LaterDialogHandler: (View) -> Unit {

    override fun invoke(dialog: View) {
    }
}
