/*
 * RxJava Action that dismisses the given update dialog when run; a null dialog makes it a no-op.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import androidx.appcompat.app.AlertDialog

import io.reactivex.functions.Action

class DownloadFileAction(private val updateDialog: AlertDialog?) : Action {

    override fun run() {
        updateDialog?.dismiss()
    }
}
