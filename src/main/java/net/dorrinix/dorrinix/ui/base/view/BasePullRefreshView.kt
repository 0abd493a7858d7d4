/*
 * Contract for a view with pull-to-refresh and paged loading over data D.
 */
package net.dorrinix.dorrinix.ui.base.view

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

interface BasePullRefreshView<D> : BaseView
{
    // Builds a full-size FrameLayout holding a RecyclerView and the list empty view. Here -1 means
    // MATCH_PARENT.
    fun createContentView(mPullView: SmartRefreshLayout): View {
        val content = FrameLayout(mPullView.context)
        content.layoutParams = SmartRefreshLayout.LayoutParams(-1, -1)

        val recyclerView = RecyclerView(mPullView.context)
        val params = FrameLayout.LayoutParams(-1, -1)
        recyclerView.layoutParams = params
        // The fixed id lets implementations find the list inside the built content.
        recyclerView.id = R.id.defaultListView

        val emptyView = LayoutInflater.from(mPullView.context)
            .inflate(R.layout.list_empty_view, content, false)

        emptyView.setVisibility(false)

        content.addView(recyclerView)
        // Added after the list, so the empty view draws on top of it when visible.
        content.addView(emptyView)
        return content
    }

    // By default, load-more is enabled.
    fun enableLoadMore(): Boolean {
        return true
    }

    fun fullScreen(totalCount: Int): Boolean

    /**
     * 刷新无分页
     */
    fun noMoreData(pullRefresh: RefreshLayout)
    /**
     * 刷新有分页
     * @param data 数据
     * @param loadMore 是否是加载更多
     */
    fun updateAdapter(data: D, loadMore: Boolean, pullRefresh: RefreshLayout)

    fun onLoadMore(refreshLayout: RefreshLayout)

    fun onRefresh(refreshLayout: RefreshLayout)


    /**
     * 占位图
     */
    fun shoEmptyView(pullRefresh: RefreshLayout)
}
