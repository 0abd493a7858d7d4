/*
 * This dialog click listener does nothing for any button or dialog.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.DialogInterface

object NoOpDialogClickListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }

}
