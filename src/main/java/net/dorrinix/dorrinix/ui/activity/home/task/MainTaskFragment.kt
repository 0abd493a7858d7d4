/*
 * Each time its view is created, the fragment loads the task categories and shows them as a
 * two-column staggered grid. The adapter is created only when the request answers. Its click
 * handler opens TaskHomeActivity with the tapped category's code.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.activity.home.task.adapter.MainTaskAdapter

/**
 * The task categories shown as blocks (TaskActivity's other display): each category of the task home
 * a tile sized by its size, opening the category's task home.
 */
class MainTaskFragment : BaseFragment<BasePresenter>() {

    override fun isShowTitle(): Boolean = false

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View =
        layoutInflater.inflate(R.layout.fragment_main_task, rootView, false)

    override fun initView() {
        val list = mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView)
        // Staggered, so tiles of different heights pack into two vertical columns.
        list.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // A failed request is ignored, so the grid stays without an adapter and no message is
        // shown.
        NetRequest.request(NetRequest.create(Api::class.java).mainTaskList(paramsOf()))
            .subscribe({
                // A null data field gives an empty grid, and a null code is passed on as an empty
                // string.
                list.adapter = MainTaskAdapter(it.data ?: listOf()) { item ->
                    TaskHomeActivity.start(list.context, item.code ?: "")
                }
            }, { })
    }
}
