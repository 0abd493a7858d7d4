/*
 * RxJava Consumer that dismisses the update dialog on any Throwable, even a null one, and
 * otherwise ignores the error; a null dialog means nothing happens.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import androidx.appcompat.app.AlertDialog

import io.reactivex.functions.Consumer

class DownloadFileErrorConsumer(private val updateDialog: AlertDialog?) :
        Consumer<Throwable> {

    override fun accept(it: Throwable?) {
        updateDialog?.dismiss()
    }
}
