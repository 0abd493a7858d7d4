/*
 * Hides the held dialog on any click; hide() leaves the dialog in place rather than dismissing it.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class DialogHideClickListener(private val dialog: AlertDialog) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.hide()
    }
}
