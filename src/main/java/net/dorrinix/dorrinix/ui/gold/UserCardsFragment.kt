/*
 * Shows the user's cards as a paged list inside a pull-to-refresh layout. A refresh loads page 1
 * and replaces the list, while load-more requests the next page and appends it. An empty first
 * page shows an overlay and blocks load-more until a refresh returns data. A failed request
 * restores the previous page number, and start() launches UserGoodsListActivity.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.UserCardItem
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.SkipType
import net.dorrinix.dorrinix.utils.kotlin.createUriStr
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class UserCardsFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {

    /**
     * Holds the page last requested; it stays 0 until the first refresh sets it to 1.
     */
    var page = 0
    /**
     * Set when a refresh returns no cards; the load-more listener does nothing while it is true.
     */
    private var empty = false

    private var emptyView: View? = null

    private val mAdapter = UserCardsAdapter()

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View? {
        return layoutInflater.inflate(R.layout.view_pull_fresh, rootView, false)
    }

    override fun initView() {
        val mPullView = mRootView.findViewById<SmartRefreshLayout>(R.id.pullRefresh)
        // Starts the first load through the refresh listener set below, which calls
        // loadData(false).
        mPullView.autoRefresh(100)
        // Load-more stays off while the list is too short to fill the screen.
        mPullView.setEnableLoadMoreWhenContentNotFull(false)
        mPullView.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        mPullView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (!empty) {
                    loadData(true)
                }
            }
        })
        mPullView.setEnableLoadMore(true)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(UserItemDecoration())
        recyclerView.adapter = mAdapter
    }

    /**
     * previousPage allows a rollback: on page 3, a load-more asks for page 4, and if that fails
     * page returns to 3, so the next load-more asks for 4 again.
     */
    private fun loadData(loadMore: Boolean) {
        val previousPage = page
        if (loadMore) {
            page++
        } else {
            page = 1
        }

        subscribeP(
            NetRequest.request(
                NetRequest.create(Api::class.java).userCard(
                    paramsOf(
                        "page" to page.toString(),
                        "limit" to "20"
                    )
                )
            ), this
        ) {
            // The indicator matching the request is stopped before the result is checked, so it
            // ends on failure as well as success.
            if (loadMore) {
                requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .finishRefresh()
            }
            if (it.isSuccess && it.data != null) {
                if (it.data!!.list.isEmpty()) {
                    loadNotData(loadMore)
                } else {
                    addListData(it.data!!.list, loadMore)
                }
            } else {
                // Only a failed or empty-bodied response rolls the page back. An empty list keeps
                // the new page number.
                page = previousPage
            }
        }
    }

    /**
     * An empty load-more page marks the end of the list. An empty refresh means there are no cards
     * at all, so the overlay is shown and load-more is blocked.
     */
    private fun loadNotData(loadMore: Boolean) {
        if (loadMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                .finishLoadMoreWithNoMoreData()
        } else {
            empty = true
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        // This guard keeps repeated empty refreshes from stacking a second overlay.
        if (this.emptyView != null) return
        val emptyView = layoutInflater.inflate(R.layout.empty_user_goods, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mRootView.addView(emptyView, params)
        this.emptyView = emptyView
        emptyView.findViewById<TextView>(R.id.tvQuestion).setOnClickListener {
            // The overlay's question link opens the screen built from the question-find skip type.
            it.context.startActivity(createUriStr(this, SkipType.TYPE_QUESTION_FIND.type.toString()))
        }
    }

    /**
     * A refresh that returns cards clears the empty state and removes the overlay before replacing
     * the list.
     */
    private fun addListData(list: List<UserCardItem>, loadMore: Boolean) {
        if (!loadMore) {
            empty = false
            emptyView?.let { mRootView.removeView(it) }
            emptyView = null
        }
        mAdapter.addData(list, loadMore)
    }

    companion object {

        /**
         * This opens UserGoodsListActivity rather than this fragment directly.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, UserGoodsListActivity::class.java))
        }

    }

}
