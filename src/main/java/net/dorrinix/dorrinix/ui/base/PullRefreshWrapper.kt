/*
 * Inflates the pull-refresh layout, puts the view's content inside it, routes the refresh and
 * load-more listeners to the BasePullRefreshView, and starts a refresh. mPullView is assigned only
 * in onCreateView.
 */
package net.dorrinix.dorrinix.ui.base

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView

class PullRefreshWrapper {

    lateinit var mPullView: SmartRefreshLayout

    var baseView: BasePullRefreshView<*>

    constructor(baseView: BasePullRefreshView<*>) {
        this.baseView = baseView
    }

    fun onCreateView(rootView: FrameLayout): View {
        val view = LayoutInflater.from(rootView.context)
            .inflate(R.layout.view_root_fresh, rootView, false)
        mPullView = view.findViewById(R.id.pullRefresh)
        mPullView.addView(baseView.createContentView(mPullView))
        mPullView.setOnRefreshListener {
            baseView.onRefresh(it)
        }
        // PullRefreshPresenter.loadMore later reads this flag by reflection to decide whether to
        // load.
        mPullView.setEnableLoadMore(baseView.enableLoadMore())
        mPullView.setOnLoadMoreListener {
            baseView.onLoadMore(it)
        }
        // The first load starts after a 50 ms delay without any user gesture, by way of the
        // refresh listener.
        mPullView.autoRefresh(50)
        return view
    }
}
