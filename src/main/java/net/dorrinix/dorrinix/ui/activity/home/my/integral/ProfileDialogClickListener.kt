/*
 * A singleton dialog button listener whose onClick handler contains no statements.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.content.DialogInterface

object ProfileDialogClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface, which: Int) {

  }
}
