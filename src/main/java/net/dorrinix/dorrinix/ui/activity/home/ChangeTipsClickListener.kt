/*
 * On click, requests closing the change notice and dismisses the dialog.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View

import androidx.appcompat.app.AlertDialog

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf

internal class ChangeTipsClickListener(private val dialog: AlertDialog?) : View.OnClickListener {
  override fun onClick(it: View) {
    NetRequest.create(Api::class.java).closeChangeNotify(paramsOf()).subscribe(ChangeTipsSuccessConsumer, ChangeTipsErrorConsumer)
    // Runs right after subscribing, not after the response; a null dialog is skipped.
    dialog?.dismiss()
  }
}
