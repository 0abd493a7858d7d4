/*
 * Positive-button handler that passes the collected ids to the fragment's showGetTaskDialog and
 * finishes the batch once that dialog reports back.
 */
package net.dorrinix.kbt.main.fragment

import android.content.DialogInterface

import net.dorrinix.kbt.domain.KBTMainListItem

internal class ConfirmOnClickListener constructor(
    private val fragment: KBTMainAllFragment,
    private val checkList: List<KBTMainListItem>,
    private val ids: ArrayList<String>,
    private val onSuccess: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.showGetTaskDialog(ids) {
            // This runs only inside the callback, so items are updated only when showGetTaskDialog
            // invokes it.
            checkList.forEach { item -> item.execStatus = "1" }
            fragment.showToast(it)
            onSuccess.invoke()
        }
    }
}
