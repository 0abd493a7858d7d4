/*
 * A dialog button listener that does nothing when pressed.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.DialogInterface

object CheckPayDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
    }
}
