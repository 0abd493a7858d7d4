/*
 * Click handler that collects the fragment's checked list items and passes them to onConfirmCheck;
 * once that confirms, it clears the edit flag and redelivers the event.
 */
package net.dorrinix.kbt.main.fragment

import android.view.View

import net.dorrinix.kbt.main.EventEdit

internal class EditClickListener(
    private val fragment: KBTMainAllFragment,
    private val event: EventEdit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val checkList = fragment.mListData.filter { item -> item.isCheck }
        fragment.onConfirmCheck(checkList) {
            event.isEdit = false
            fragment.receiveEditEvent(event)
        }
    }
}
