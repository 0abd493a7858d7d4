/*
 * Lists the user's prizes page by page, 20 per request, in a pull-to-refresh list, and covers the
 * list with an empty view when the first page has none. A refresh resets page to 1 and a load-more
 * increments it. Both go through loadData, whose callback stops the spinner and then sends an
 * empty result to loadNotData or a non-empty one to the adapter. The empty flag and emptyView are
 * shared state: an empty first page sets the flag, which blocks load-more until a later non-empty
 * result clears it and removes the overlay.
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

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.UserStoreList
import net.dorrinix.dorrinix.utils.kotlin.SkipType
import net.dorrinix.dorrinix.utils.kotlin.createUriStr
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class UserGoodsFragment : BaseFragment<BasePresenterImpl<out BaseView>>() {

    /**
     * Set only when a refresh returns no items; while it is true, pulling up to load more does
     * nothing.
     */
    private var empty: Boolean = false
    /**
     * Number of the page last requested; it stays 0 until the first refresh sets it to 1.
     */
    var page = 0
    private val mAdapter = UserGoodsAdapter()
    /**
     * Overlay currently added to mRootView for an empty list, or null when none is shown.
     */
    private var emptyView: View? = null

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_pull_fresh, rootView, false)
    }

    override fun initView() {

        mRootView.findViewById<SmartRefreshLayout>(R.id.pullRefresh)
            .also {
                // Starts a refresh after 100 ms, which runs the refresh listener below and loads
                // page 1.
                it.autoRefresh(100)
                it.setEnableLoadMoreWhenContentNotFull(false)
                it.setOnRefreshListener { loadData(false) }
                it.setOnLoadMoreListener { if (!empty)loadData(true) }
                it.setEnableLoadMore(true)
            }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(context)
            it.addItemDecoration(UserItemDecoration())
            it.setBackgroundColor(resources.getColor(R.color.color_white_F8F8))
            it.adapter = mAdapter
        }
    }

    private fun loadData(loadMore: Boolean) {
        if (loadMore) {
            page++
        } else {
            page = 1
        }
        NetRequest.request(
            NetRequest.create(Api::class.java)
                .userStoreList(paramsOf("page" to page.toString(), "limit" to "20"))
        ).subscribeP(this) {
            // The spinner is stopped before the result is checked, so it also stops when the
            // request fails.
            if (loadMore) {
                requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .finishLoadMore()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                    .finishRefresh()
            }
            if (it.isSuccess && it.data != null) {
                if (it.data.list.isEmpty()) {
                    loadNotData(loadMore)
                } else {
                    empty = false
                    emptyView?.let { v -> mRootView.removeView(v) }
                    emptyView = null
                    addListData(it.data.list, loadMore)
                }
            } else if (loadMore) {
                // Undoes the increment so the next load-more asks for the same page again; for
                // example, if page 3 fails, page goes back to 2.
                page--
            }
        }
    }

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
        val view = layoutInflater.inflate(R.layout.empty_user_goods, null)
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // Removes any earlier overlay first so that at most one empty view sits on the root.
        emptyView?.let { mRootView.removeView(it) }
        mRootView.addView(view, params)
        emptyView = view
        view.findViewById<TextView>(R.id.tvQuestion).setOnClickListener {
            it.context.startActivity(
                createUriStr(SkipType.TYPE_QUESTION_FIND.type.toString())
            )
        }
    }

    private fun addListData(list: List<UserStoreList>, loadMore: Boolean) {
        mAdapter.addData(list, loadMore)
    }

    companion object {
        fun start(activity: Activity) {
            val intent = Intent(activity, UserGoodsListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
