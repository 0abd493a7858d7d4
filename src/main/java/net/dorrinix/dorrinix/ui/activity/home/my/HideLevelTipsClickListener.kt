/*
 * Dialog button handler that asks DataManager to hide the level tips, whichever button was
 * pressed.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.DialogInterface

import net.dorrinix.dorrinix.db.DataManager

internal object HideLevelTipsClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        DataManager.hideLevelTips()
    }

}
