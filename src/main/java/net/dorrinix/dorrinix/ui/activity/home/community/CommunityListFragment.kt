/*
 * Shows a pull-to-refresh, paged list of posts for one community and one block. newInstance stores
 * the two ids in the arguments, and lazy properties read them back once they are needed. The
 * presenter's request factory merges the paging parameters with those ids and calls communityList.
 * Results come back through updateAdapter, which either passes them to the adapter or swaps in an
 * empty view. initView must create mAdapter before data arrives; while mAdapter is null, addData
 * is skipped.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.api.RefreshLayout

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityListItem
import net.dorrinix.dorrinix.ui.activity.home.task.TaskDecoration
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment

class CommunityListFragment :
    BaseRecyclerFragment<BasePullRefreshPresenter<List<CommunityListItem>>, List<CommunityListItem>>() {

    var mAdapter: CommunityListAdapter? = null

    /**
     * This is lazy so it is read only after newInstance has set the arguments. It is an empty
     * string if the key is absent.
     */
    private val communityId by lazy {
        arguments?.getString("key_intent_id") ?: ""
    }

    /**
     * The typeId stored under "key_intent_data" is what the request sends as blockId.
     */
    private val typeId by lazy {
        arguments?.getString("key_intent_data") ?: ""
    }

    companion object {
        fun newInstance(
            typeId: String,
            communityId: String
        ): CommunityListFragment {
            val fragment =
                CommunityListFragment()
            val bundle = Bundle()
            bundle.putString("key_intent_id", communityId)
            bundle.putString("key_intent_data", typeId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun updateAdapter(
        data: List<CommunityListItem>,
        loadMore: Boolean,
        pullRefresh: RefreshLayout
    ) {
        // Only an empty first page (a refresh, not a load-more) switches to the empty view.
        if (!loadMore && data.isEmpty()) {
            val realContent = mRootView.findViewById<LinearLayout>(R.id.realContent)
            // realContent must have a child at index 1, or removeViewAt throws. That child is
            // removed before the empty view is shown.
            realContent.removeViewAt(1)
            val emptyView = View.inflate(context, R.layout.base_empty_view, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyDesc)
                .text = "暂无内容"
            emptyView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            showEmptyView(emptyView)
            return
        }

        // This passes !loadMore, so a refresh passes true and a load-more passes false.
        mAdapter?.addData(data, !loadMore)
    }

    override fun shoEmptyView(pullRefresh: RefreshLayout) {

    }

    override fun createPresenter(): BasePullRefreshPresenter<List<CommunityListItem>> =
        BasePullRefreshPresenter(
            this
        ) { params, _ ->
            val newParam = paramsOf()
            newParam.putAll(params)
            newParam["communityId"] = communityId
            newParam["blockId"] = typeId
            NetRequest.createApi(Api::class.java).communityList(newParam)
        }

    override fun initView() {
        super.initView()
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView)
        // The adapter is created here and attached below, so updateAdapter can only fill it after
        // initView has run.
        mAdapter = CommunityListAdapter(this)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(TaskDecoration())
        recyclerView.adapter = mAdapter
    }
}
