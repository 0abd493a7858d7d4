/*
 * A view click listener that closes the AlertDialog it was built with and holds no other state.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * 弹框消失点击事件
 */
internal class DialogDismissListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
