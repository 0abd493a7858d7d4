/*
 * Shows a coin total above a paged list that switches between income and spending records. All
 * loading goes through GoldDetailPresenter, which calls back into the view methods here.
 * updateTotal and updateAll set the total and highlight the active tab, initAdapter fills or
 * extends the rows, and noMoreData and finishLoad drive the pull-to-load footer.
 */
package net.dorrinix.dorrinix.ui.gold

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_gold_detail.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.GoldDetailItem
import net.dorrinix.dorrinix.ui.gold.presenter.GoldDetailPresenter
import net.dorrinix.dorrinix.ui.gold.presenter.GoldDetailView

/**
 * 金币收支记录:收入与支出两个列表共用一个分页列表,上拉加载更多
 */
class GoldDetailActivity : UIBaseActivity(), GoldDetailView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, GoldDetailActivity::class.java))
        }
    }

    private val mPresenter = GoldDetailPresenter(this)
    /**
     * Handed to mAdapter by reference, so clearing and appending this list in place is what
     * changes the rows shown.
     */
    private val list = ArrayList<GoldDetailItem>()
    private val mAdapter = GoldDetailAdapter(list)

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_gold_detail
    }

    override fun initView(intent: Intent) {
        setTitleBar("金币明细")
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Pull-down refresh is off, so only pulling up at the end asks the presenter for the next
        // page.
        pullRefresh.setEnableRefresh(false)
        pullRefresh.setOnLoadMoreListener { mPresenter.loadMore() }
        tvIncome.setOnClickListener { mPresenter.loadIncome(false) }
        tvPay.setOnClickListener { mPresenter.loadPay(false) }
        mPresenter.loadTotalMoney()
        mPresenter.loadIncome(false)
    }

    override fun updateTotal(total: String, type: Int) {
        tvTotal.text = total
        // type 0 highlights income and 1 highlights spending; any other value leaves both tabs
        // grey.
        selectTab(tvIncome, type == 0)
        selectTab(tvPay, type == 1)
    }

    private fun selectTab(tab: TextView, selected: Boolean) {
        val color = if (selected) R.color.colorPrimary else R.color.color_999999
        tab.setTextColor(resources.getColor(color))
    }

    override fun updateAll() {
        updateTotal(mPresenter.getTotal(), mPresenter.currentType)
    }

    override fun initAdapter(list: List<GoldDetailItem>, loadMore: Boolean) {
        // A fresh load replaces the rows of the other list; loadMore appends the next page.
        if (!loadMore) this.list.clear()
        this.list.addAll(list)
        mAdapter.setType(mPresenter.currentType)
        mAdapter.notifyDataSetChanged()
        // An empty page means the list has ended, so the footer stops offering to load more.
        if (list.isEmpty()) noMoreData()
    }

    override fun noMoreData() {
        pullRefresh.finishLoadMoreWithNoMoreData()
    }

    override fun finishLoad() {
        hideLoadView()
        pullRefresh.finishLoadMore()
        // Clears the ended state so that, after a load finishes, pulling up can ask for another
        // page again.
        pullRefresh.setNoMoreData(false)
    }
}
