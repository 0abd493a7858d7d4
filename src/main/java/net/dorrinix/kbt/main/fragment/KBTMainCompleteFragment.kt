/*
 * Fragment subclass that fills in the base list fragment's hooks with state "3", its own adapter,
 * event index checks and confirm label, and turns batch confirmation into deletion. onConfirmCheck
 * gathers task ids and asks the user in a dialog. delTask then sends them to the KBTApi delete
 * call on an IO thread and handles the reply on the main thread. A successful reply runs the
 * caller's onSuccess before the list is loaded again.
 */
package net.dorrinix.kbt.main.fragment

import android.content.Context
import androidx.appcompat.app.AlertDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.domain.DelTaskDomain
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.adapter.KBTBaseMainAdapter
import net.dorrinix.kbt.main.adapter.KBTCompleteTaskAdapter

class KBTMainCompleteFragment : KBTBaseMainFragment() {

    companion object {
        private const val TASK_STATE = "3"
    }

    override fun getTaskState(): String {
        return TASK_STATE
    }

    /**
     * Event index 3 belongs to this fragment, and isCurrentFragmentEvent uses the same number.
     */
    override fun isContainCurrentFragmentEvent(list: ArrayList<Int>): Boolean {
        return list.contains(3)
    }

    override fun createAdapter(): KBTBaseMainAdapter {
        return KBTCompleteTaskAdapter(this, mListData)
    }

    override fun isCurrentFragmentEvent(index: Int): Boolean {
        return index == 3
    }

    override fun onConfirmCheck(checkList: List<KBTMainListItem>, onSuccess: () -> Unit) {
        val ids = ArrayList<String>(checkList.map { item -> item.taskId })
        // An empty selection returns here with no dialog, so onSuccess is never called.
        if (ids.isEmpty()) {
            return
        }

        // No dialog appears if the fragment is detached, since context is then null.
        context?.let { context ->
            AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage("您是否要删除已选择的所有任务")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确定") { _, _ -> delTask(ids, onSuccess) }
                .show()
        }
    }

    override fun getConfirmText(): String {
        return "批量删除"
    }

    override fun onClickItem(item: KBTMainListItem) {
        // A null taskId becomes an empty string in the route query, giving "taskId=".
        context?.let { context ->
            context.startRouteActivity(String.format("/kbt/task/result?taskId=%s", item.taskId ?: ""))
        }
    }

    private fun delTask(ids: ArrayList<String>, onSuccess: () -> Unit) {
        showLoadView()

        // Request params come from paramsOf(), with the selected ids attached as taskIds.
        val domain = DelTaskDomain(paramsOf())
        domain.taskIds = ids
        SZNet.create(KBTApi::class.java).delTask(domain)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // The server message is shown on both outcomes, and a null msg shows an empty
                // toast.
                showToast(it.msg ?: "")
                if (it.isSuccess) {
                    // onSuccess runs before loadData(false), so the caller updates its own state
                    // before the list load is requested.
                    onSuccess.invoke()
                    loadData(false)
                }
            }
    }
}
