/*
 * Shows a two-column grid of store goods of one type, loaded from the storeList API. start passes
 * the type id and the page title as extras. initView sets the title, turns off load-more and
 * registers a refresh listener that calls loadData, then triggers a refresh. loadData replaces the
 * adapter's contents with the response. Tapping a cell opens either a routed real-goods page or
 * GoodsDetailActivity.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.GoldItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class GoldStoreListActivity : BaseActivity<BasePresenterImpl<out BaseView>>() {
    /**
     * This is read lazily from KEY_ID, so the extra is only fetched when loadData first builds the
     * request params.
     */
    val type by lazy { intent.getStringExtra(KEY_ID) }
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.view_pull_fresh, rootView, false)
    }

    override fun initView() {
        val intent1 = intent.getStringExtra(KEY_DATA)
        setPageTitle(intent1)
        val mPullView = findViewById<SmartRefreshLayout>(R.id.pullRefresh)
        mPullView.setEnableLoadMore(false)
        // The 50 ms delay lets the refresh listener below be registered before the automatic
        // refresh fires.
        mPullView.autoRefresh(50)
        mPullView.setEnableLoadMoreWhenContentNotFull(false)
        mPullView.setOnRefreshListener { loadData() }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@GoldStoreListActivity, 2)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(GoldListItemDecoration())
            adapter = mAdapter
        }
    }

    private val mAdapter =
        GoldStoreListAdapter { id, type ->
            if (type == "6") {
                ARouter.getInstance().build("/app/realGoodsDetail")
                    .withString("goodsId", id).navigation()
            } else {
                GoodsDetailActivity.start(this, id)
            }
        }

    private fun loadData() {
        NetRequest.request(NetRequest.create(Api::class.java).storeList(paramsOf("type" to type)))
            .subscribeP(this) {
                val mPullView = findViewById<SmartRefreshLayout>(R.id.pullRefresh)
                // The indicator is stopped first, so it also ends when the call fails or returns
                // no data; in those cases the grid keeps its previous items.
                mPullView.finishRefresh()
                val data = it.data
                if (it.isSuccess() && data != null) {
                    // An empty list only closes the refresh again and skips addListData, so items
                    // from an earlier load stay on screen.
                    if (data.isEmpty()){
                        loadNotData(false)
                    }else{
                        addListData(data, false)
                    }
                }
            }
    }

    private fun loadNotData(loadMore: Boolean) {
        val mPullView = findViewById<SmartRefreshLayout>(R.id.pullRefresh)
        // loadMore chooses which indicator to close; this activity only passes false.
        if (loadMore) {
            mPullView.finishLoadMoreWithNoMoreData()
        } else {
            mPullView.finishRefresh()
        }
    }

    private fun addListData(list: List<GoldItem>, loadMore: Boolean) {
        mAdapter.addData(list, loadMore)
    }

    companion object {
        private const val KEY_ID = "key_intent_id"

        private const val KEY_DATA = "key_intent_data"
        /**
         * id becomes the type sent to storeList, and name becomes the page title.
         */
        fun start(activity: Activity, id: String, name: String) {
            val intent = Intent(activity, GoldStoreListActivity::class.java)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_DATA, name)
            activity.startActivity(intent)
        }
    }
}
