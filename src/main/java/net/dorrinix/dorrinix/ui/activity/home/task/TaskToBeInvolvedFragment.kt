/*
 * Shows one page-loaded task list whose type and category arrive as fragment arguments. The
 * presenter sends both with each request, and updateAdapter writes results into mList, the same
 * list the adapter holds. The type picks the adapter and the behaviour: "0" turns off load-more,
 * always reports full screen and swaps the empty text, while "0" and "1" drop expired items
 * through the adapter's callback. EventBus registration follows the view's lifecycle, and certain
 * events reload the list.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment
import net.dorrinix.dorrinix.ui.base.PullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class TaskToBeInvolvedFragment : BaseRecyclerFragment<PullRefreshPresenter<BasePullRefreshView<PageResponse<ItemDomain>>, PageResponse<ItemDomain>>, PageResponse<ItemDomain>>() {

    companion object {
        /**
         * Stores type and code under the argument keys that the lazy type and code read; absent
         * arguments fall back to "1" and "".
         */
        fun create(type: String, code: String): TaskToBeInvolvedFragment {
            val fragment = TaskToBeInvolvedFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_data", type)
            bundle.putString("key_intent_id", code)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun enableLoadMore(): Boolean {
        return this.type != "0"
    }

    /**
     * A first page or pull-refresh (loadMore false) replaces the rows and later pages append. The
     * list is changed in place because the adapter holds this same instance.
     */
    override fun updateAdapter(data: PageResponse<ItemDomain>, loadMore: Boolean, pullRefresh: RefreshLayout) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
        showEmpty(mList.size == 0)
    }

    /**
     * Finds views through mRootView on each call, so it can only run once the root view exists.
     */
    private fun showEmpty(show: Boolean) {
        val emptyView = mRootView.findViewById<LinearLayout>(R.id.ll_empty)
        if (this.type == "0") {
            val view = emptyView.findViewById<TextView>(R.id.tvEmptyDesc)
            view?.setText("一大波任务正在飞速赶来，先去看看其他内容吧~")
        }
        emptyView.setVisibility(show)
    }

    override fun createPresenter(): PullRefreshPresenter<BasePullRefreshView<PageResponse<ItemDomain>>, PageResponse<ItemDomain>> {
        return object : BasePullRefreshPresenter<PageResponse<ItemDomain>>(
                this,
                { params, _ ->
                    NetRequest
                            .createApi(TaskDetailApi::class.java)
                            .loadToBeInvolvedInit(params)
                }
        ) {
            // Adds the list type and category to the parameters built by the base presenter.
            override fun createParams(): HashMap<String, String> {
                val map = super.createParams()
                map["type"] = this@TaskToBeInvolvedFragment.type
                map["category"] = this@TaskToBeInvolvedFragment.code
                return map
            }
        }
    }

    /**
     * Lazy, so arguments are read on first use, after create has set them.
     */
    private val type by lazy {
        arguments?.getString("key_intent_data") ?: "1"
    }
    private val code by lazy {
        arguments?.getString("key_intent_id") ?: ""
    }
    /**
     * Passed to the adapter in initView; reassigning it would leave the adapter showing a stale
     * list.
     */
    private var mList = ArrayList<ItemDomain>()

    private var mAdapter: TaskAdapter? = null
    override fun initView() {
        super.initView()
        val tdRecyclerView = mRootView.findViewById<RecyclerView>(R.id.defaultListView)
        tdRecyclerView.setBackgroundResource(R.color.colorWhite)
        tdRecyclerView.layoutManager = LinearLayoutManager(context)
        // "0" and "1" get the countdown adapter, "2" the verify adapter, and any other value the
        // finished adapter.
        mAdapter = when (this.type) {
            "0", "1" -> TaskToBeInvolvedAdapter(type, mList) {
                // Runs from the countdown's onFinish: the expired item is removed, then the empty
                // view and rows are updated.
                mList.remove(it)
                showEmpty(mList.isEmpty())
                mAdapter?.notifyDataSetChanged()
            }
            "2" -> TaskVerifyAdapter(mList)
            else -> TaskFinishedAdapter(mList)
        }
        tdRecyclerView.adapter = mAdapter
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // Paired with unregister in onDestroyView, so events arrive only while a view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(savedInstanceState, rootView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusData) {
        // The two flags are checked separately; an event carrying both triggers onRefresh twice.
        if (event.taskCommitSuccess) {
            onRefresh(mPullWrapper.mPullView as RefreshLayout)
        }
        if (event.refreshTaskList) {
            onRefresh(mPullWrapper.mPullView as RefreshLayout)
        }
    }

    /**
     * Type "0" always counts as full screen; other types defer to the base check with totalCount.
     */
    override fun fullScreen(totalCount: Int): Boolean {
        if (this.type == "0") {
            return true
        }
        return super.fullScreen(totalCount)
    }
}
