/*
 * Shows a paged list of sub-tasks for a task and lets the user reserve them, one at a time or many
 * at once. Pull-to-refresh and load-more call loadData, which asks the host activity for the main
 * task id and fetches ten items per page into mListData. mListData is the same list the adapter
 * renders. EventBus EventEdit messages turn a multi-select edit mode on or off. While edit mode is
 * on, refreshes and searches send no request. A successful reservation marks the items' execStatus
 * as "1" and posts EventTaskListUpdate(1) so other lists can reload.
 */
package net.dorrinix.kbt.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.kbt_fragment_main.*

import net.dorrinix.base.RichTextBuilder
import net.dorrinix.base.cache.AppCache
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.loadRes
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.Impl.IKBTMainView
import net.dorrinix.kbt.Impl.SubTaskHost
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.domain.RequestTaskDomain
import net.dorrinix.kbt.main.EventEdit
import net.dorrinix.kbt.main.EventTaskListUpdate
import net.dorrinix.kbt.main.adapter.KBTBaseMainAdapter
import net.dorrinix.kbt.main.adapter.TaskAdapterHost

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KBTMainAllFragment: UIBaseFragment(), OnRefreshListener, OnLoadMoreListener, TaskAdapterHost {

    /**
     * The adapter is given this same list instance, so every clear, addAll or isCheck change here
     * must be followed by notifyDataSetChanged to show up.
     */
    val mListData = arrayListOf<KBTMainListItem>()

    private val mAdapter = KBTBaseMainAdapter(this, mListData)

    /**
     * Holds the next page to request, not the last page loaded; it starts at 1 and is reset to 1
     * on every refresh.
     */
    var page = 1

    /**
     * While true, refreshes send no request, and the bottom edit bar with its checkbox handlers is
     * active.
     */
    private var isEdit = false


    /**
     * Sent as searchName with every page request, so later load-more pages keep the same filter.
     */
    var searchWord = ""

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.kbt_fragment_main
    }

    override fun initView(intent: Bundle?) {
        pullRefresh.setOnRefreshListener(this)
        pullRefresh.setOnLoadMoreListener(this)
        // The listeners are set first because autoRefresh starts the refresh through the onRefresh
        // callback, which loads page 1.
        pullRefresh.autoRefresh()

        recyclerView.layoutManager =  LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with the unregister in onDestroyView, so events only reach
        // the fragment while its views exist.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Re-enables load-more, because showEmpty turns it off when a previous refresh came back
        // empty.
        page = 1
        empty.visibility = View.GONE
        pullRefresh.setEnableLoadMore(true)
        loadData(false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    fun loadData(loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        }

        // 通知顶部的刷新一下
        if (!loadMore) {
            (activity as? IKBTMainView)?.onRefreshData()
        }

        // In edit mode a refresh only ends the spinner, so the checked items stay in place; the
        // header is still told to refresh above this check.
        if (!loadMore && isEdit) {
            pullRefresh.finishRefresh()
            return
        }

        val hostActivity = activity as? SubTaskHost

        // Falls back to an empty task_id when the activity does not implement SubTaskHost.
        val mainTaskId =
            hostActivity?.findMainTaskId() ?: ""

        // page++ sends the current value and then advances it; for example page 1 sends "1" and
        // leaves page at 2 for the next load-more.
        val dataParams = paramsOf(
            "lon" to AppCache.getInstance().kbtLongitude,
            "lat" to AppCache.getInstance().kbtLatitude,
            "taskState" to "0",
            "searchName" to searchWord,
            "task_id" to mainTaskId,
            "page" to page++.toString(),
            "limit" to "10"
        )

        SZNet.create(KBTApi::class.java)
            .getSubMainList(dataParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // Only a refresh has a refresh spinner to stop; load-more outcomes are finished on
                // the branches below.
                if (!loadMore) {
                    pullRefresh.finishRefresh()
                }

                if (it.isSuccess() && it.data != null) {
                    if (it.data.list.isNullOrEmpty()) {
                        // 如果是加载更多的情况下(一般页码大于第一页)，就不显示空视图
                        if (loadMore) {
                            pullRefresh.finishLoadMoreWithNoMoreData()
                        } else {
                            // An empty first page clears the list and disables load-more, while an
                            // empty later page only reports that there is no more data.
                            showEmpty(it.msg ?: "")
                        }
                        return@subscribeP
                    }

                    if (loadMore) {
                        pullRefresh.finishLoadMore()
                    } else {
                        mListData.clear()
                    }
                    // The list is non-null here because the null-or-empty case returned above.
                    mListData.addAll(it.data.list!!)
                    updateAdapter()
                } else {
                    if (loadMore) {
                        // Undoes the post-increment from the request, so the next load-more asks
                        // for the same page again; for example page 2 failed, so page goes from 3
                        // back to 2.
                        page--
                        pullRefresh.finishLoadMore()
                    }
                    showToast(it.msg ?: "")
                }
            }
    }

    /**
     * Clears the list as well, so stale items are not shown under the empty view.
     */
    private fun showEmpty(msg: String) {
        mListData.clear()
        mAdapter.notifyDataSetChanged()
        empty.visibility = View.VISIBLE
        empty.findViewById<TextView>(R.id.tvEmptyDesc)?.text = msg
        pullRefresh.setEnableLoadMore(false)
    }

    private fun updateAdapter() {
        empty.visibility = View.GONE
        mAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEditEvent(event: EventEdit) {
        // Only events with index 0 concern this list.
        if (event.index != 0) {
            return
        }
        this.isEdit = event.isEdit
        if (event.isEdit) {
            rlBottomEdit.visibility = View.VISIBLE
            recyclerView.adapter?.notifyDataSetChanged()
            // Cancel reuses the same event object with isEdit set to false and runs it back
            // through this method to take the exit branch. The click handlers are set again on
            // every entry into edit mode.
            tvCancel.setOnClickListener {
                event.isEdit = false
                receiveEditEvent(event)
            }
            tvChooseCount.text = "全选"
            cbChoose.isChecked = false
            cbChoose.visibility = View.VISIBLE
            ivChooseStatus.visibility = View.GONE
            // Select-all sets isCheck on every loaded item, so it covers only the pages fetched so
            // far.
            cbChoose.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    tvChooseCount.text = "全不选"
                } else {
                    tvChooseCount.text = "全选"
                }
                mListData.forEach {
                    it.isCheck = isChecked
                }
                recyclerView.adapter?.notifyDataSetChanged()
            }
            tvConfirmChoose.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    val checkList = mListData.filter { it.isCheck }
                    // 判断是否有选择
                    if (checkList.isEmpty()) {
                        return
                    }
                    // The edit mode is left only through onSuccess, that is, after the reservation
                    // request succeeds.
                    onConfirmCheck(checkList) {
                        event.isEdit = false
                        receiveEditEvent(event)
                    }
                }
            })
        } else {
            rlBottomEdit.visibility = View.GONE
            this.isEdit = false
            mListData.forEach {
                it.isCheck = false
            }
            recyclerView.adapter?.notifyDataSetChanged()
        }

        val host = activity as? SubTaskHost
        host?.editStatusChange(isEdit)
    }

    // 确认预定任务
    internal fun onConfirmCheck(checkList: List<KBTMainListItem>, onSuccess:() -> Unit) {

        // The ids follow the order of checkList, which is the order of the items in mListData.
        val idsList = arrayListOf<String>().apply {
            addAll(checkList.map { it.taskId })
        }

        if (idsList.isEmpty()) return

        context?.let {
            AlertDialog.Builder(it)
                .setTitle("温馨提示")
                .setMessage("您选择了${checkList.size}个任务，预订后需在24小时内完成全部监播拍摄")
                .setNegativeButton("取消预订") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    showGetTaskDialog(idsList) {
                        // The items are marked as reserved in memory, without a reload, and then
                        // onSuccess leaves edit mode, whose exit branch refreshes the adapter.
                        checkList.forEach { item -> item.execStatus = "1" }
                        onSuccess()
                    }
                }
                .show()
        }
    }

    override fun isEditMode(): Boolean {
        return isEdit
    }

    override fun onChooseItem() {
        // The count and icon are updated only while the label starts with "已". The labels this
        // file sets in edit mode are "全选" and "全不选".
        if (tvChooseCount.text.toString().startsWith("已")) {
            val chooseCount = mListData.filter { it.isCheck }.size
            tvChooseCount.text = "已选 ${chooseCount}"
            if (chooseCount > 0) {
                ivChooseStatus.loadRes(R.drawable.iv_kbt_choose_count)
            } else {
                ivChooseStatus.loadRes(R.drawable.kbt_shape_check_box_noraml)
            }
        }
    }

    override fun onClickItem(item: KBTMainListItem) {
        context?.let {
            it.startRouteActivity(
                String.format("/kbt/task/desc?taskId=%s&detailType=%s", item.taskId, "1")
            )
        }
    }

    override fun toGetTask(item: KBTMainListItem) {
        val ids = arrayListOf(item.taskId)
        showGetTaskDialog(ids) {
            item.execStatus = "1"
            recyclerView.adapter?.notifyDataSetChanged()
            // 显示该任务总的执行时间
            showGetSuccessDialog(item)
        }
    }

    private fun showGetSuccessDialog(data: KBTMainListItem) {
        // The views are looked up after show(), once the dialog's layout has been inflated; each
        // lookup is null-safe.
        val context = context ?: return
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setView(R.layout.kbt_dialog_get_task_success)
            .create()
        dialog.show()

        val desc = RichTextBuilder.clear()
            .createSpannableString("请在")
            .createSpannableString("24小时", resources.getColor(R.color.F74545))
            .createSpannableString("内完成拍摄")
            .build()
        // 显示该任务的执行总时间
        dialog.findViewById<TextView>(R.id.tvDesc)?.text = desc

        dialog.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            dialog.dismiss()
        }
        dialog.findViewById<TextView>(R.id.tvConfirm)?.setOnClickListener {
            dialog.dismiss()
            context.startRouteActivity(
                String.format("/kbt/task/desc?taskId=%s&detailType=%s", data.taskId, "1")
            )
        }
    }

    /**
     * Sends the request straight to requestTask; no dialog is built here.
     */
    fun showGetTaskDialog(taskIds: ArrayList<String>, onSuccess: (String) -> Unit) {
        requestTask(taskIds, onSuccess)
    }

    private fun requestTask(taskIds: ArrayList<String>, onSuccess: (String) -> Unit) {
        showLoadView()
        // Builds the body from an empty paramsOf() and then sets the task ids on it.
        val data = RequestTaskDomain(paramsOf()).apply {
            this@apply.taskIds = taskIds
        }
        SZNet.create(KBTApi::class.java)
            .getTask(data)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                if (it.isSuccess()) {
                    // 发送通知，更新我的任务列表
                    val updateEvent = EventTaskListUpdate(1)
                    // The update event is posted before onSuccess, so other lists are told even if
                    // the callback's own UI work changes nothing here.
                    EventBus.getDefault().post(updateEvent)
                    onSuccess(it.msg ?: "")
                } else {
                    showToast(it.msg ?: "")
                }
            }
    }

    fun searchList(words: String) {
        this.searchWord = words
        // In edit mode no load view is shown. loadData(false) then returns early, so the new word
        // is stored but only used by the next request after edit mode ends.
        if (!isEdit) {
            showLoadView()
        }
        loadData(false)
    }
}
