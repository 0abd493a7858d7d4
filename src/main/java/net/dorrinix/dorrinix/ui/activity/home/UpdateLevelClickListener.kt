/*
 * On click, dismisses the dialog passed in; the dialog here cannot be null.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class UpdateLevelClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(it: View) {
      dialog.dismiss()
    }
}
