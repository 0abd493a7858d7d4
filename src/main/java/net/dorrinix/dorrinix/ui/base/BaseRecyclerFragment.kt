/*
 * Sets up a list screen whose content sits inside a pull-refresh layout and whose refresh and
 * load-more gestures go to the presenter's loadInit and loadMore. onCreateView must run before any
 * gesture, because it assigns both mPresenter and mPullWrapper.
 */
package net.dorrinix.dorrinix.ui.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView

@Deprecated("-")
abstract class BaseRecyclerFragment<T : PullRefreshPresenter<BasePullRefreshView<D>, D>, D>
    : BaseFragment<T>(), BasePullRefreshView<D> {

    lateinit var mPullWrapper: PullRefreshWrapper

    override fun enableLoadMore(): Boolean {
        return super.enableLoadMore()
    }


    override fun onRefresh(it: RefreshLayout) {
        mPresenter?.loadInit(it)
    }

    override fun onLoadMore(it: RefreshLayout) {
        mPresenter?.loadMore(it)
    }


    override fun noMoreData(pullRefresh: RefreshLayout) {
        // Marks the layout as out of pages, so load-more stays off until the presenter's loadInit
        // clears the flag.
        pullRefresh.finishLoadMoreWithNoMoreData()
    }

    override fun shoEmptyView(pullRefresh: RefreshLayout) {
    }

    override fun fullScreen(totalCount: Int): Boolean {
        // With the presenter's default limit of 20, a first page of exactly 20 gives totalCount
        // 20, which returns false, so the presenter fetches a second page by itself.
        return totalCount > 20
    }

    override fun initView() {
    }

    override fun createContentView(mPullView: SmartRefreshLayout): View {
        return super.createContentView(mPullView)
    }


    abstract fun createPresenter(): T

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // The presenter must exist before the wrapper is built, because the wrapper's auto refresh
        // leads to onRefresh, which calls mPresenter.
        mPresenter = createPresenter()
        mPullWrapper = PullRefreshWrapper(this)
        return mPullWrapper.onCreateView(rootView)
    }
}
