/*
 * Shows a pull-to-refresh list of questionnaires fetched with type "5", and reloads it on every
 * resume as well as on each pull. loadData passes the results through addDataToList into mList,
 * the same list instance the adapter was built with, or shows the empty view when none come back.
 * The adapter's callback runs a separate serviceLabel request and, on success, offers a dialog
 * that can open the service route. Each item click opens QuestionDetailActivity with that item's
 * id and share value.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.base.net.SZNet
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.Question
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 问卷精选页面
 */
class QuestionPickActivity : BaseActivity<BasePresenterImpl<*>>(), OnRefreshListener {

    // 数据源
    private val mList = mutableListOf<HomeTaskDomain>()

    // 适配器
    private val mAdapter: QuestionAdapter = QuestionAdapter(
        false,
        mList,
        {
            // Names the activity as the Context for the dialog builder and the route navigation
            // below.
            val context = this
            showLoadView()
            SZNet.create(Api::class.java).serviceLabel(paramsOf())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) { data ->
                    if (data.isSuccess) {
                        // On success the server message becomes the dialog text, or empty text if
                        // it is null. "取消" only dismisses the dialog, and "查看详情" opens the service
                        // activity route.
                        AlertDialog.Builder(context)
                            .setNegativeButton("取消") { _, _ -> }
                            .setMessage(data.msg ?: "")
                            .setPositiveButton("查看详情") { _, _ ->
                                context.startActivityWithoutHost("/app/service/activity")
                            }.show()
                    } else {
                        // On failure the server message is shown as a toast and no dialog opens.
                        showToast(data.msg)
                    }
                }
        }
    )

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuestionPickActivity::class.java))
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_pull_fresh, rootView, false)
    }

    override fun initView() {
        setPageTitle("问卷精选")
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        // Load-more is turned off because loadData fetches one whole list with no page parameter,
        // so only pull-to-refresh applies.
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.pullRefresh).setOnRefreshListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(refreshLayout)
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including the first show and any return from a detail page.
        // The refresh layout is passed so that loadData has a target for finishRefresh.
        loadData(findViewById<SmartRefreshLayout>(R.id.pullRefresh))
    }

    private fun loadData(refreshLayout: RefreshLayout) {
        NetRequest.createApi(Question::class.java).getList(paramsOf("type" to "5")).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribeP(this) {
            // Stops the refresh indicator before any result check, so it also stops when the
            // request fails or returns no data.
            refreshLayout.finishRefresh()
            // A failed response or null data leaves the current list and the empty view as they
            // are.
            if (it.isSuccess && it.data != null) {
                val items = it.data.surveyList
                // A null or empty surveyList shows the empty hint instead of touching the list.
                // For example, zero items makes emptyView visible with the text set in
                // showEmptyViewAll.
                if (items.isNullOrEmpty()) {
                    showEmptyViewAll()
                } else {
                    mRootView.findViewById<View>(R.id.emptyView).visibility = View.GONE
                    addDataToList(it.data.surveyList)
                }
            }
        }
    }

    private fun showEmptyViewAll() {
        mRootView.findViewById<View>(R.id.emptyView).visibility = View.VISIBLE
        mRootView.findViewById<TextView>(R.id.tvEmptyDesc).text = "问卷马上袭来,先去【问英雄】看看吧"
    }

    /**
     * Replaces the contents rather than appending to them. mList is cleared and refilled in place
     * because the adapter was given this same instance, and then the whole list is redrawn. The
     * click listener is registered again on every load.
     */
    fun addDataToList(list: List<HomeTaskDomain>) {
        mList.clear()
        mList.addAll(list)
        mAdapter.setOnClickListener { id, share ->
            QuestionDetailActivity.start(
                this,
                id,
                share = share
            )
        }
        mAdapter.notifyDataSetChanged()
    }
}
