/*
 * Closes the clicked dialog and then opens AdviceActivity from the held activity, so any dialog
 * button can lead on to that page.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.DialogInterface

import net.dorrinix.dorrinix.ui.activity.home.my.AdviceActivity

internal class AdviceDialogClickListener(private val activity: Activity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AdviceActivity.start(activity)
    }
}
