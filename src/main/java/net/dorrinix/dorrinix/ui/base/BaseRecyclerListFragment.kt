/*
 * Builds the page's list view in code. initView then attaches the subclass's adapter and starts
 * the presenter's first load. The presenter is created in onCreateView, so it exists before
 * initView runs.
 */
package net.dorrinix.dorrinix.ui.base

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter
import net.dorrinix.dorrinix.ui.base.view.BaseRecyclerView

/**
 * The list page of the older presenter layer (BaseRecyclerPresenter, BaseRecyclerView), which MessagePersonalFragment
 * extended as BaseRecyclerFragment (the name the pull-refresh page holds now): the list `tdRecyclerView` shows the
 * adapter the page creates, which the presenter's first load fills.
 */
abstract class BaseRecyclerListFragment<T : BaseRecyclerPresenter<*, *>> : BaseFragment<T>(), BaseRecyclerView {

    /**
     * Set only in initView; calling loadMoreEnd or loadMoreError before that throws, because the
     * lateinit is still unset.
     */
    private lateinit var adapter: TDBaseRecycleAdapter<*>

    abstract fun createPresenter(): T?

    abstract fun createAdapter(): TDBaseRecycleAdapter<*>

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        mPresenter = createPresenter()
        return RecyclerView(rootView.context).apply {
            // initView finds the list by this id, so the id must stay set.
            id = R.id.tdRecyclerView
            layoutManager = LinearLayoutManager(rootView.context)
        }
    }

    override fun initView() {
        adapter = createAdapter()
        requireView().findViewById<RecyclerView>(R.id.tdRecyclerView).adapter = adapter
        // Runs after the adapter is attached, so results from the load have a list to land in; a
        // null presenter skips the load.
        mPresenter?.loadInit()
    }

    override fun loadMoreEnd() = adapter.setLoadMoreEnd(true)

    override fun loadMoreError() = adapter.setLoadMoreError(true)
}
