/*
 * Shows a paged, searchable list of main tasks and lets the user either claim a task with an
 * invite code or open its sub-task screen. Refresh, load-more and search all call loadData, which
 * sends the shared page counter, advances it and reports through a callback. Each caller then
 * updates listData and the empty view itself. Search terms arrive as an EventMain over EventBus.
 */
package net.dorrinix.kbt.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.kbt_fragment_main.*

import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.subscribeP
import net.dorrinix.baseui.view.PhoneCode
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainTaskListItem
import net.dorrinix.kbt.main.EventMain
import net.dorrinix.kbt.main.adapter.KBTMainTaskAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KBTMainTaskFragment : UIBaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Rows shown by the adapter; each change here is followed by notifyDataSetChanged.
     */
    private val listData = arrayListOf<KBTMainTaskListItem>()
    /**
     * Next page to request. loadData sends the current value and then increments it, so a refresh
     * sends page 1 and the first load-more after it sends page 2.
     */
    var page = 1
    /**
     * Sent as searchName; a pull-to-refresh resets it to empty, which drops any active search.
     */
    var searchWord = ""

    override fun getContentLayoutResource(): Int = R.layout.kbt_fragment_main

    override fun initView(intent: Bundle?) {
        pullRefresh.setOnRefreshListener(this)
        pullRefresh.setOnLoadMoreListener(this)
        // Starts a refresh after a 50 ms delay, which runs onRefresh and loads page 1.
        pullRefresh.autoRefresh(50)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // An item with no invite code has not been claimed yet, so tapping it opens the claim
        // dialog; otherwise the tap goes straight to the sub-task list.
        recyclerView.adapter = KBTMainTaskAdapter(listData) {
            //未领取的动作是 领取任务 已领取的动作是查询子任务
            if (it.invitaCode.isNullOrEmpty()) {
                //未领取领取任务
                toGetTask(it)
            } else {
                //已领取查询子任务
                toSubTaskList(it.taskId)
            }
        }
    }

    override fun isShowTitle(): Boolean = false

    override fun onRefresh(refreshLayout: RefreshLayout) {
        searchWord = ""
        page = 1
        // Re-enabled because showEmpty turns load-more off when an earlier load came back empty.
        pullRefresh.setEnableLoadMore(true)
        // An empty page and a failed request (null list) both end in showEmpty, so a network error
        // also shows the empty view.
        loadData { result, list ->
            list?.run {
                if (isNotEmpty()) {
                    listData.clear()
                    empty.visibility = View.GONE
                    listData.addAll(list)
                } else {
                    showEmpty()
                }
            } ?: kotlin.run {
                showEmpty()
            }
            recyclerView?.adapter?.notifyDataSetChanged()
            pullRefresh.finishRefresh()
        }
    }

    private fun showEmpty() {
        listData.clear()
        recyclerView?.adapter?.notifyDataSetChanged()
        empty.visibility = View.VISIBLE
        pullRefresh.setEnableLoadMore(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData { result, list ->
            if (list == null || list.isEmpty()) {
                pullRefresh.finishLoadMoreWithNoMoreData()
            } else {
                pullRefresh.finishLoadMore()
                listData.addAll(list)
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The callback gets (true, rows) for a non-empty page, (false, empty list) when data is
     * missing or empty, and (false, null) when the request fails; pages hold 20 rows.
     */
    private fun loadData(result: (Boolean, List<KBTMainTaskListItem>?) -> Unit) {
        SZNet.create(KBTApi::class.java)
            .getKbtMainTaskList(paramsOf("page" to (page++).toString(), "limit" to "20", "searchName" to searchWord))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this, {
                it.data?.run {
                    if (isNotEmpty()) {
                        result(true, this)
                    } else {
                        result(false, arrayListOf())
                    }
                } ?: kotlin.run {
                    result(false, arrayListOf())
                }
            }, {
                result(false, null)
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with the view and unregistered in onDestroyView, because the handler touches
        // views that exist only between the two.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveSearchEvent(event: EventMain) {
        if (event.index == 0) {
            searchWord = event.content
            // Search restarts at page 1 so its result replaces the list instead of being appended
            // to it.
            page = 1
            showLoadView()
            loadData { success, list ->
                hideLoadView()
                list?.run {
                    if (isNotEmpty()) {
                        empty.visibility = View.GONE
                        listData.clear()
                        listData.addAll(list)
                    } else {
                        showEmpty()
                    }
                } ?: kotlin.run {
                    showEmpty()
                }
                recyclerView?.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun toGetTask(item: KBTMainTaskListItem) {
        showGetTaskDialog(item.taskId) {
            // Storing the code makes later taps on this row skip the dialog and open the sub-task
            // list directly.
            item.invitaCode = it
            toSubTaskList(item.taskId)
        }
    }

    private fun toSubTaskList(taskId: String) {
        // Routes by path through ARouter and passes the task id as the taskId extra.
        ARouter.getInstance().build("/kbt/main/task").withString("taskId", taskId).navigation()
    }

    /**
     * 领取任务邀请码弹窗
     */
    private fun showGetTaskDialog(taskId: String, success: (String) -> Unit) {
        context?.run {
            AlertDialog.Builder(this, R.style.AlertDialogStyle)
                    .setView(R.layout.kbt_dialog_get_task)
                    .create().also {
                        // Back and outside touches do not close it; only the close icon or a
                        // successful claim dismisses it.
                        it.setCancelable(false)
                        it.setCanceledOnTouchOutside(false)
                        // Views from setView are inflated when the dialog is shown, so these
                        // lookups have to come after show().
                        it.show()
                        it.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { _ ->
                            it.dismiss()
                        }
                        it.findViewById<PhoneCode>(R.id.tvCode)?.setOnEditCompleteListener(object : PhoneCode.TextComplete {
                            override fun onTextComplete(code: String) {
                                requestTask(taskId, code, it, success)
                            }
                        })
                    }
        }
    }

    /**
     * 领取任务
     */
    private fun requestTask(taskId: String, code: String, dialog: AlertDialog, success: (String) -> Unit) {
        showLoadView()
        val params = paramsOf("inviteCode" to code, "taskId" to taskId)
        SZNet.create(KBTApi::class.java)
            .submitMainTaskCode(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // On failure the dialog stays open and the server message is toasted, so the user
                // can enter the code again.
                if (it.isSuccess()) {
                    dialog.dismiss()
                    success(code)
                } else {
                    showToast(it.msg ?: "")
                }
            }
    }
}
