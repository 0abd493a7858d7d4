/*
 * Shows the tasks whose state is "1" and lets the user abandon a selected set of them. Listing,
 * selection and paging come from KBTBaseMainFragment; this class supplies the state code, the
 * adapter, the confirm label and the event indexes it answers to (1). Confirming shows a dialog,
 * then cancel sends the selected ids to the server. On success it posts a list-update event, runs
 * the caller's callback, and reloads from the first page.
 */
package net.dorrinix.kbt.main.fragment

import androidx.appcompat.app.AlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.domain.CancelTaskDomain
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.EventTaskListUpdate
import net.dorrinix.kbt.main.adapter.KBTBaseMainAdapter
import net.dorrinix.kbt.main.adapter.KBTTobeTaskAdapter

import org.greenrobot.eventbus.EventBus

class KBTMainTobeFragment : KBTBaseMainFragment() {


    /**
     * Answers true when any index in the batch is 1, the same index isCurrentFragmentEvent
     * accepts.
     */
    override fun isContainCurrentFragmentEvent(list: ArrayList<Int>): Boolean {
        return list.contains(1)
    }

    /**
     * Returns at once, with no dialog, when nothing is selected. Also does nothing once the
     * fragment has no context. The negative button only closes the dialog. onSuccess, the page
     * reset and the reload run only after the server confirms the cancel.
     */
    override fun onConfirmCheck(checkList: List<KBTMainListItem>, onSuccess: () -> Unit) {
        val ids = ArrayList<String>(checkList.map { it.taskId })
        if (ids.isEmpty()) return
        context?.let {
            AlertDialog.Builder(it)
                .setTitle("温馨提示")
                .setMessage("您是否要同时放弃已选择的所有任务")
                .setNegativeButton("取消") {
                        dialog, _ -> dialog.dismiss()
                }
                .setPositiveButton("确定") {
                        _, _ ->
                    cancel(ids) {
                        onSuccess()
                        // Resets paging so that loadData starts again from the first page rather
                        // than the page last reached.
                        page = 1
                        loadData(false)
                    }
                }
                .show()
        }
    }

    override fun getConfirmText(): String {
        return "放弃任务"
    }

    override fun createAdapter(): KBTBaseMainAdapter {
        return KBTTobeTaskAdapter(this, mListData)
    }

    override fun isCurrentFragmentEvent(index: Int): Boolean {
        return index == 1
    }

    override fun getTaskState(): String {
        return "1"
    }

    /**
     * Shows the loading view and sends the ids in a CancelTaskDomain built from the default
     * params. The request runs on the io scheduler and its result is handled on the main thread.
     * The server message is always toasted, with an empty string when it is null. The update event
     * and the callback run only when the response reports success.
     */
    private fun cancel(ids: ArrayList<String>, onSuccess: () -> Unit) {
        showLoadView()
        val domain = CancelTaskDomain(paramsOf())
        domain.taskIds = ids
        SZNet.create(KBTApi::class.java)
            .cancelTask(domain)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                val msg = it.msg
                showToast(msg ?: "")
                if (it.isSuccess()) {
                    // Posted on the default EventBus with index 0, not this fragment's index 1.
                    val event = EventTaskListUpdate(0)
                    EventBus.getDefault().post(event)
                    onSuccess()
                }
            }
    }
}
