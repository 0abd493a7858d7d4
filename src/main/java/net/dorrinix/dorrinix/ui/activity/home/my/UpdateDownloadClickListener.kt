/*
 * Update dialog button listener that asks the fragment to download from the version content's
 * download URL. It starts the download first and then closes the dialog.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import androidx.appcompat.app.AlertDialog

import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent

class UpdateDownloadClickListener(private val dialog: AlertDialog, private val fragment: MyFragment, private val content: CheckVersionContent) : View.OnClickListener {

    override fun onClick(it: View) {
        fragment.downloadFile(content.downloadurl)
        dialog.dismiss()
    }
}
