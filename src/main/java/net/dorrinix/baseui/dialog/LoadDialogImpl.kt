/*
 * Shows a non-cancelable loading dialog from load_layout on the given activity, and does nothing
 * when that activity is null. The current Dialog is kept in mDialog so later calls can check or
 * close it. A new dialog is built only when none is showing. hide and dismiss both dismiss it.
 */
package net.dorrinix.baseui.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import net.dorrinix.baseui.R

class LoadDialogImpl(val activity: Activity?) : LoadDialog {

    private var mDialog: Dialog? = null

    override fun show(msg: String) {
        activity?.apply {
            // When a dialog is already up it is only shown again and msg is ignored, so the text
            // stays the same until the dialog closes.
            if (!isShowIng()) {
                mDialog = Dialog(this, R.style.AlertDialogStyle).apply {
                    setContentView(R.layout.load_layout)
                }
                mDialog?.findViewById<TextView>(R.id.tvInfo)?.let {
                    if (msg.isNotEmpty()) {
                        it.text = msg
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }
                mDialog?.setCancelable(false)
                mDialog?.show()
            } else {
                mDialog?.show()
            }
        }
    }

    override fun isShowIng(): Boolean = mDialog != null && mDialog!!.isShowing

    override fun hide() {
        mDialog?.dismiss()
    }

    override fun dismiss() {
        mDialog?.dismiss()
    }
}
