/*
 * Stateless dialog button listener that only closes the dialog it was pressed on.
 */
package net.dorrinix.kbt.main.fragment

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
