/*
 * Implements LoadDialog with a plain Dialog built from load_layout and held in mDialog. A new
 * dialog is created on each show while none is visible, and hide and dismiss both dismiss it.
 */
package net.dorrinix.dorrinix.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView
import net.dorrinix.dorrinix.R

class LoadDialogImpl(val activity:Activity?):LoadDialog {
    private var mDialog: Dialog? = null

    override fun show( msg: String) {
        // With no activity there is nothing to attach to, so show does nothing.
        if (activity == null) return
        // If a dialog is already showing, it is reused and the new msg is ignored.
        if (isShowIng()) {
            mDialog?.show()
        } else {
            mDialog = Dialog(activity, R.style.AlertDialogStyle)
            mDialog?.setContentView(R.layout.load_layout)
            val info = mDialog?.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo)
            // An empty msg hides the text line instead of showing a blank one.
            if (msg.isNotEmpty()) {
                info?.text = msg
                info?.visibility =View.VISIBLE
            }else {
                info?.visibility =View.GONE
            }
            // The dialog is not cancelable, so it closes only through hide or dismiss.
            mDialog?.setCancelable(false)
            mDialog?.show()
        }
    }

    override fun isShowIng(): Boolean {
       return mDialog?.isShowing?:false
    }

    override fun hide() {
        mDialog?.dismiss()
    }

    override fun dismiss() {
        mDialog?.dismiss()
    }
}
