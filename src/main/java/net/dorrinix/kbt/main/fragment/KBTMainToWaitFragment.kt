/*
 * Configures the shared main-list fragment for the waiting-task tab: it requests task state "2",
 * reacts to events with index 2 and renders rows with KBTWaiteTaskAdapter.
 */
package net.dorrinix.kbt.main.fragment

import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.adapter.KBTBaseMainAdapter
import net.dorrinix.kbt.main.adapter.KBTWaiteTaskAdapter

class KBTMainToWaitFragment : KBTBaseMainFragment() {


    override fun getTaskState(): String = "2"

    /**
     * Matches when any index in the event list is 2.
     */
    override fun isContainCurrentFragmentEvent(list: ArrayList<Int>): Boolean = list.contains(2)

    override fun isCurrentFragmentEvent(index: Int): Boolean = index == 2

    override fun createAdapter(): KBTBaseMainAdapter = KBTWaiteTaskAdapter(this, mListData)

    override fun onConfirmCheck(checkList: List<KBTMainListItem>, onSuccess: () -> Unit) {
    }

    override fun getConfirmText(): String = ""

}
