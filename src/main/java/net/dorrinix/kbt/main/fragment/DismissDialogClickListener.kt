/*
 * View click listener that closes the AlertDialog given at construction, whichever view was
 * clicked.
 */
package net.dorrinix.kbt.main.fragment

import android.view.View

import androidx.appcompat.app.AlertDialog

internal class DismissDialogClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
