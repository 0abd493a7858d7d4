/*
 * When a dialog button is pressed, dismisses the dialog and opens AdviceActivity from the
 * withdrawal screen.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.DialogInterface

class CheckPayAdviceListener(private val activity: TakeMoneyActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AdviceActivity.start(activity)
    }
}
