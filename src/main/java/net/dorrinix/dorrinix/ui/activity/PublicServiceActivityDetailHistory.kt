/*
 * Lists past support activities, loaded only by pull-to-refresh. Load-more is turned off, and each
 * refresh fetches the whole list in one request, replaces the held items and sets a new
 * HistoryAdapter. autoRefresh in initView triggers the first load through onRefresh.
 */
package net.dorrinix.dorrinix.ui.activity

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_public_service_history.*

import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.ItemServiceHistory
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

@Route(path = publicServiceActivityHistory)
class PublicServiceActivityDetailHistory : UIBaseActivity(), OnRefreshListener {
    override fun getContentLayoutResource(): Int = R.layout.activity_public_service_history

    private val list = ArrayList<ItemServiceHistory>()

    override fun initView(intent: Intent) {
        setTitleBar("往期公益助力活动")
        recyclerView.layoutManager = LinearLayoutManager(this)

        pullRefresh.setOnRefreshListener(this)
        // The history comes back in one request with no paging, so load-more is never offered.
        pullRefresh.setEnableLoadMore(false)
        pullRefresh.autoRefresh()

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pullRefresh.resetNoMoreData()
        loadDetail()
    }

    private fun loadDetail() {
        SZNet.create(Api::class.java)
            .getPublicServiceHistory(
                paramsOf()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this) {
                // A successful response with null data shows an empty list.
                if (it.isSuccess) {
                    list.clear()
                    pullRefresh.finishRefresh()
                    list.addAll(it.data ?: arrayListOf())
                    // A new adapter is set on each refresh instead of notifying the old one.
                    recyclerView.adapter = HistoryAdapter(list)
                } else {
                    // Marks the refresh as failed and leaves the previous items on screen.
                    pullRefresh.finishRefresh(false)
                    showToast(it.msg)
                }
            }
    }
}
