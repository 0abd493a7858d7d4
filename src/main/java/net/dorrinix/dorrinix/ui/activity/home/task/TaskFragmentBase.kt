/*
 * Shared base for task list screens that connects a pull-to-refresh container and a RecyclerView
 * to a presenter. The presenter's TaskView callbacks become adapter calls. Subclasses supply the
 * presenter and the adapter, and initView builds everything before asking for the first page.
 * Pulling down reloads from the start, and scrolling to the end asks the presenter for the next
 * page. The presenter answers through the load-more callbacks and loadFinished.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.FrameLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_task_normal.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.activity.home.task.presenter.TaskListBasePresenter
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter
import net.dorrinix.dorrinix.ui.view.PullDownListener

abstract class TaskFragmentBase<T : TaskListBasePresenter> : BaseFragment<T>(), TaskView, PullDownListener, TDBaseRecycleAdapter.OnLoadMoreListener {
    override fun setLoadMoreEnable() {
        mAdapter.setLoadMoreEnd(false)
    }

    override fun loadMoreFailed() {
        mAdapter.setLoadMoreError(true)
    }

    override fun loadMoreSuccess(list: List<ItemDomain>) {
        mAdapter.addData(list)
    }

    override fun loadMoreEnd() {
        mAdapter.setLoadMoreEnd(true)
    }

    override fun loadFinished() {
        tdPullRefresh.setRefreshFinished()
    }

    /**
     * Assigned in initView, and every callback in this class reads it. If any of them runs before
     * initView, the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdapter: TaskAdapter

    abstract fun getPresenter(): T
    abstract fun getAdapter(): TaskAdapter

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_task_normal, rootView, false)
    }

    /**
     * Receives the first page. It passes true to addData, unlike loadMoreSuccess, and also stops
     * the pull-down spinner.
     */
    override fun setAdapter(t: List<ItemDomain>) {

        mAdapter.addData(t,true)
        tdPullRefresh.setRefreshFinished()
    }

    /**
     * An empty result goes through the same addData call, with an empty list and the same true
     * flag.
     */
    override fun showEmptyView() {
        mAdapter.addData(arrayListOf(),true)
    }


    override fun loadMore() {
        mPresenter?.loadMore()
    }

    /**
     * When TaskFragment.canRefresh() is false, no request is made. The spinner is still closed 200
     * ms later on the main thread, so a pull never leaves it running.
     */
    override fun onRefresh() {
        if (TaskFragment.canRefresh())
            mPresenter?.loadInitData()
        else
            Observable.timer(200,TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { loadFinished() }
    }

    /**
     * Order matters: the presenter and adapter are assigned first, and loadInitData is called only
     * at the end, so its callbacks find mAdapter set.
     */
    override fun initView() {
        mPresenter = getPresenter()
        tdPullRefresh.setPullDownListener(this)
        tdRecyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = getAdapter()
        mAdapter.setLoadingView(View.inflate(context, R.layout.layout_load_more, null))
        mAdapter.setErrorView(View.inflate(context, R.layout.load_more_error, null))
        mAdapter.setEndView(View.inflate(context, R.layout.nomore_data, null))
        mAdapter.setEmptyView(View.inflate(context, R.layout.list_empty_view, null))
        mAdapter.setLoadMoreEnable(true)
        mAdapter.setOnLoadMoreListener(this)
        tdRecyclerView.adapter = mAdapter
        tdRecyclerView.addItemDecoration(TaskDecoration())
        mPresenter?.loadInitData()
    }

    /**
     * The flag is not read, so logging in and logging out both reload the first page.
     */
    fun onLoginStatusChanged(loginIn: Boolean) {
        mPresenter?.loadInitData()
    }
}
