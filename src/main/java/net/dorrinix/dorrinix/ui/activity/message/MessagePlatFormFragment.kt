/*
 * Shows a paged list of message items fetched from MessageApi in a pull-to-refresh layout, using
 * the platform or the personal endpoint depending on the "key_intent_data" argument. Refresh and
 * load-more both build a request through getObservable, which moves the shared page counter
 * forward, and then pass it to onResult. onResult runs the request on an IO thread and handles the
 * response on the main thread. It replaces or extends the list behind the adapter, or shows the
 * empty view, and ends the refresh or load-more state on every path.
 */
package net.dorrinix.dorrinix.ui.activity.message

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.view_pull_fresh.*
import kotlinx.android.synthetic.main.view_pull_fresh.view.*

import net.dorrinix.baseui.base.HostView
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDecoration
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MessagePlatFormFragment : UIBaseFragment(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * The type "0" picks platform messages; any other value picks the personal endpoint and
         * sets the adapter's flag to true.
         */
        fun newInstance(type: String = "0"): MessagePlatFormFragment {
            val bundle = Bundle().also {
                it.putString("key_intent_data", type)
            }
            return MessagePlatFormFragment().apply {
                arguments = bundle
            }
        }
    }

    var mAdapter: MessageAdapter? = null
    /**
     * The adapter is given this same list, and updateAdapter changes it in place, so the adapter
     * never needs a new list.
     */
    private val list = ArrayList<MessageItemDomain>()
    /**
     * Holds the number of the next page to request: a refresh sends "1" and leaves 2, a load-more
     * then sends "2" and leaves 3, and a failed load-more steps it back to 2.
     */
    private var page: Int = 1

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.view_pull_fresh
    }

    override fun initView(intent: Bundle?) {
        mRootView.recyclerView.run {
            addItemDecoration(TaskDecoration())
            layoutManager = LinearLayoutManager(this@MessagePlatFormFragment.context)
            // Reads the type from the bundle passed in, while getObservable reads it from
            // arguments; both fall back to "0".
            val type = intent?.getString("key_intent_data") ?: "0"
            mAdapter = MessageAdapter(type != "0", list)
            adapter = mAdapter
        }
        pullRefresh.setOnRefreshListener(this)
        pullRefresh.setOnLoadMoreListener(this)

        // Calls onRefresh at once, so the first page loads without a manual pull, after the
        // adapter and listeners are set.
        pullRefresh.autoRefresh()
    }

    private fun updateAdapter(adata: List<MessageItemDomain>, loadMore: Boolean) {
        // A refresh replaces the contents and a load-more appends; notifyDataSetChanged then
        // redraws every row.
        if (!loadMore) {
            list.clear()
        }
        list.addAll(adata)
        mAdapter?.notifyDataSetChanged()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        onResult(getObservable(false), refreshLayout, false)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        onResult(getObservable(true), refreshLayout, true)
    }

    private fun showMessageEmptyView() {
        // Consumes every touch so that taps on the empty view do not reach the views beneath it.
        emptyView.setOnTouchListener { _, _ ->
            true
        }
        with(emptyView) {
            visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvEmptyDesc).text = "暂无消息"
        }
    }

    private fun onResult(
        source: Observable<ResponseDomain<PageResponse<MessageItemDomain>>>,
        refreshLayout: RefreshLayout, loadMore: Boolean
    ) {
        // On a refused or failed load-more the page counter steps back, so the next load-more asks
        // for the failed page again.
        val finishFailed = {
            if (loadMore) {
                // Cancels the increment that getObservable made when it built this request.
                page--
                refreshLayout.finishLoadMore(false);//传入false表示加载失败
            } else {
                refreshLayout.finishRefresh()
            }
        }
        source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this, {
                // A response that is not a success is handled like a network error: a toast of its
                // msg, then finishFailed.
                if (it.isSuccess) {
                    val data = it.data?.list
                    // A null or empty page ends paging on load-more; on refresh it clears the list
                    // and shows the empty view instead.
                    if (data == null || data.isEmpty()) {
                        if (loadMore) {
                            pullRefresh.finishLoadMoreWithNoMoreData()
                        } else {
                            pullRefresh.finishRefresh()
                            // Clears the items from an earlier refresh so they do not stay behind
                            // the empty view.
                            updateAdapter(emptyList(), false)
                            showMessageEmptyView()
                        }
                    } else {
                        // Hides an empty view that an earlier empty refresh may have shown.
                        emptyView.visibility = View.GONE
                        updateAdapter(data, loadMore)
                        if (loadMore) {
                            pullRefresh.finishLoadMore(true)
                        } else {
                            pullRefresh.finishRefresh()
                        }
                    }
                } else {
                    showToast(it.msg)
                    finishFailed()
                }
            }, {
                // Uses "error" when the throwable has no message.
                showToast(it.message ?: "error")

                finishFailed()
            })
    }

    private fun getObservable(loadMore: Boolean): Observable<ResponseDomain<PageResponse<MessageItemDomain>>> {
        val type = arguments?.getString("key_intent_data") ?: "0"
        // A refresh always restarts paging from the first page.
        if (!loadMore) {
            page = 1
        }
        // Sends the current page and then advances the counter; each page asks for 10 items.
        val params = paramsOf(
            "page" to (page++).toString(),
            "limit" to "10"
        )
        return if (type == "0") {
            NetRequest.createApi(MessageApi::class.java).getPlatFormMessage(params)
        } else {
            NetRequest.createApi(MessageApi::class.java).getPersonalMessage(params)
        }
    }

}
