/*
 * Shows reputation records as a paged list with pull-to-refresh and load-more. initView wires both
 * listeners and calls autoRefresh, which triggers onRefresh for the first load. A refresh resets
 * page to 1, clears the list and installs a new adapter. A load-more appends to that same list and
 * notifies the adapter, or marks the end when a page comes back empty.
 */
package net.dorrinix.dorrinix.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.PrestigeLevelHistoryItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 声望等级记录
 */
const val prestigeLevelHistoryPath = "/app/prestigeLevel/history"

@Route(path = prestigeLevelHistoryPath)
class PrestigeLevelHistoryActivity : UIBaseActivity(), OnRefreshListener, OnLoadMoreListener {
    override fun getContentLayoutResource() = R.layout.view_pull_fresh

    /**
     * The next page to request. It advances when the request is built, whatever the request's
     * outcome.
     */
    private var page = 1
    /**
     * Shared by reference with the adapter, so appending here and notifying updates the list
     * shown.
     */
    private val list = ArrayList<PrestigeLevelHistoryItem>()
    override fun initView(intent: Intent) {
        setTitleBar("信誉纪录")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Clears an earlier no-more-data state so load-more works again after a refresh.
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).resetNoMoreData()
        loadDetail(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadDetail(false)
    }

    private fun loadDetail(isRefresh: Boolean) {
        SZNet.create(Api::class.java)
                .getPrestigeLevelHistory(paramsOf("limit" to "10", "page" to (page++).toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    if (it.isSuccess && it.data != null) {
                        val data = it.data!!
                        // On refresh the old items are dropped before the new page is added and a
                        // fresh adapter is set.
                        if (isRefresh) {
                            list.clear()
                            findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
                            list.addAll(data.list)
                            findViewById<RecyclerView>(R.id.recyclerView).adapter = PrestigeHistoryAdapter(list)
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMore()
                            // A null or empty page stops further load-more until the next refresh.
                            if (data.list == null || data.list.isEmpty()) {
                                findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMoreWithNoMoreData()
                            }else{
                                list.addAll(data.list)
                                findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
                            }

                        }
                    } else {
                        // On failure the toast shows the message, and only the animation that this
                        // load started is finished.
                        showToast(it.msg)
                        if (isRefresh) {
                            findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishRefresh()
                        } else {
                            findViewById<SmartRefreshLayout>(R.id.pullRefresh).finishLoadMore()
                        }
                    }
                }

    }
}
