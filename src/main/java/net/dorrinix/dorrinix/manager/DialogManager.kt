/*
 * Small UI helpers: showScore opens a styled dialog with a title and a description and closes it
 * by itself after a short timer. notifyDialog shows the message as a toast.
 */
package net.dorrinix.dorrinix.manager

import android.content.Context
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.hjq.toast.ToastUtils
import io.reactivex.Observable
import net.dorrinix.dorrinix.R
import java.util.concurrent.TimeUnit

object DialogManager {

    fun showScore(context: Context, title: String, desc: String) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        builder.setView(R.layout.dialog_score)

        val dialog = builder.show()
        dialog.findViewById<TextView>(R.id.tvTitle)?.text = title
        dialog.findViewById<TextView>(R.id.tvDesc)?.text = desc
        // Dismiss the dialog automatically after three seconds
        Observable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS).doOnComplete {
            // The timer completes on an Rx scheduler thread, so the dismiss is posted to the
            // dialog's view and is skipped once the window is gone. The three ticks fall at 0, 1
            // and 2 seconds, and completion follows the last one.
            dialog.window?.decorView?.let { decor ->
                decor.post { if (decor.isAttachedToWindow) dialog.dismiss() }
            }
        }.subscribe({}, {})

    }

    fun notifyDialog(msg: String, context: Context) {
        ToastUtils.show(msg)
    }

}
