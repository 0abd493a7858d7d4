/*
 * A shared, stateless dialog button listener whose click does nothing, so the button only closes
 * the dialog.
 */
package net.dorrinix.dorrinix.ui.gold

import android.content.DialogInterface

internal object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
