/*
 * Shows a paged list of growth records with pull-to-refresh and load-more. Refresh and load-more
 * gestures are forwarded to GrowRecordPresenter, which answers through the GrowRecordView
 * callbacks. updateAdapter replaces or extends the shared list and redraws it, and noMoreData
 * closes paging on the refresh layout.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.view_pull_fresh.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.GrowRecordPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.GrowRecordView
import net.dorrinix.dorrinix.ui.base.BaseActivity

class GrowRecordActivity : BaseActivity<GrowRecordPresenter>(), GrowRecordView {

    companion object {

        fun start(
                context: Context
        ) {
            val intent = Intent(context, GrowRecordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Shared with GrowRecordAdapter by reference, so it must be changed in place, followed by a
     * notify call, and never reassigned.
     */
    private val list = arrayListOf<GrowRecordItem>()

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_pull_fresh, rootView, false)
    }

    override fun initView() {
        setPageTitle("成长记录")

        mPresenter=GrowRecordPresenter(this)

        // The listener is registered before autoRefresh, so the refresh that fires after a 50
        // millisecond delay reaches onRefresh and loads the first page.
        pullRefresh.setOnRefreshListener { onRefresh(it) }
        pullRefresh.autoRefresh(50)
        pullRefresh.setOnLoadMoreListener { onLoadMore(it) }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = GrowRecordAdapter(list)
        pullRefresh.setBackgroundColor(Color.WHITE)
    }

    override fun onRefresh(it: RefreshLayout) {
        mPresenter?.loadInit(it)
    }

    override fun onLoadMore(it: RefreshLayout) {
        mPresenter?.loadMore(it)
    }

    override fun noMoreData(pullRefresh: RefreshLayout) {
        pullRefresh.finishLoadMoreWithNoMoreData()
    }

    override fun shoEmptyView(pullRefresh: RefreshLayout) {
    }

    override fun updateAdapter(data: PageResponse<GrowRecordItem>, loadMore: Boolean, pullRefresh: RefreshLayout) {
        // A refresh replaces the rows and a load-more appends them; for example, 10 shown rows
        // plus a page of 10 gives 20.
        if (!loadMore) {
            list.clear()
        }
        list.addAll(data.list)
        recyclerView.adapter?.notifyDataSetChanged()
    }

    // 超过20条时视为满屏
    override fun fullScreen(totalCount: Int): Boolean {
        return totalCount > 20
    }

}
