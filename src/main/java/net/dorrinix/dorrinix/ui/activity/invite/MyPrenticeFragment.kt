/*
 * Paged list screen for MyPrenticeItem data. The presenter fetches each page through
 * Invite.getMyPrentice with the params it is handed, and the base fragment passes results to
 * updateAdapter or shoEmptyView. An empty view is inflated into the root, removed again when data
 * arrives, and links to the invite page.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.ui.base.BasePullRefreshPresenter
import net.dorrinix.dorrinix.ui.base.BaseRecyclerFragment

class MyPrenticeFragment :
        BaseRecyclerFragment<BasePullRefreshPresenter<PageResponse<MyPrenticeItem>>, PageResponse<MyPrenticeItem>>() {

    val adapter = MyPrenticeAdapter(arrayListOf())

    private var emptyView: View? = null

    /**
     * The request lambda ignores its Boolean, so every page comes from the same endpoint.
     */
    override fun createPresenter() = BasePullRefreshPresenter<PageResponse<MyPrenticeItem>>(this) { params: Map<String, String>, _: Boolean ->
        NetRequest.create(Invite::class.java).getMyPrentice(params)
    }

    override fun updateAdapter(data: PageResponse<MyPrenticeItem>, loadMore: Boolean, pullRefresh: RefreshLayout) {
        // Removes any empty view left from an earlier empty result before showing data.
        emptyView?.let { (mRootView as ViewGroup).removeView(it) }
        emptyView = null
        adapter.addData(data.list, loadMore)
    }

    override fun shoEmptyView(pullRefresh: RefreshLayout) {
        val root = mRootView as ViewGroup
        emptyView?.let { root.removeView(it) }
        // Removing the old view first keeps at most one empty view in the root. Keeping a
        // reference to the new one lets updateAdapter remove it later.
        layoutInflater.inflate(R.layout.empty_view_my_prentice, root, false)
                .also { emptyView = it; root.addView(it) }
                .findViewById<TextView>(R.id.tvJoin)
                .setOnClickListener {
                    val activity = activity
                    // An activity that implements InviteCenterView switches pages itself; any
                    // other host starts a new InviteCenterActivity.
                    if (activity is InviteCenterView) {
                        activity.toInvitePage()
                    } else {
                        InviteCenterActivity.start(this@MyPrenticeFragment)
                    }
                }
    }

    override fun initView() {
        super.initView()
        mRootView.findViewById<RecyclerView>(R.id.tdRecyclerView).apply {
            addItemDecoration(MyPrenticeDecoration())
            layoutManager = LinearLayoutManager(this@MyPrenticeFragment.context)
            adapter = this@MyPrenticeFragment.adapter
        }

    }
}
