/*
 * Click listener that closes the AlertDialog it holds, whatever view was clicked.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import androidx.appcompat.app.AlertDialog

class NotifyDialogDismissListener(private val dialog: AlertDialog): View.OnClickListener {

    override fun onClick(it: View) {
        dialog.dismiss()
    }
}
