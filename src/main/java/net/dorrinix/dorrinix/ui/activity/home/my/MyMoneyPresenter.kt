/*
 * Loads paged income and withdrawal records plus wallet totals for MyMoneyView. loadIncome and
 * loadPay set currentType, optionally reset page and hand a request to startRequest, which
 * advances page only on a successful reply and passes the list to the view. loadTotalMoney fills
 * the income and pay totals that getTotal returns, so until it succeeds updateTotal receives null.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MyMoneyPresenter(view: MyMoneyView) : BasePresenterImpl<MyMoneyView>(view) {
    /**
     * 0 means the income list is active and 1 the withdrawal list; loadMore and getTotal branch on
     * it.
     */
    var currentType = 0
    private var income: String? = null
    private var pay: String? = null
    /**
     * Last page loaded successfully. Each request sends page + 1, so the first page sent is 1.
     */
    private var page = 0

    //加载收入记录
    fun loadIncome(loadMore: Boolean) {
        currentType = 0
        if (!loadMore) {
            page = 0
        }
        val income = NetRequest.createApi(Money::class.java).getIncomeDetail(params)
        startRequest(income, 0, loadMore)
    }

    //加载提现记录
    fun loadPay(loadMore: Boolean) {
        currentType = 1
        if (!loadMore) {
            page = 0
        }
        val income = NetRequest.createApi(Money::class.java).getPayDetail(params)
        startRequest(income, 1, loadMore)
    }

    /**
     * Reading params does not change page; page advances only after a successful response. After a
     * reset, page 0 becomes "1", and the next load more sends "2".
     */
    private val params: HashMap<String,String>
        get() = paramsOf("limit" to "20", "page" to "${page + 1}")


    private fun startRequest(income: Observable<ResponseDomain<PageResponse<MoneyItem>>>, type: Int, loadMore: Boolean) {
        mView.showLoadView()
        subscribeP(
            NetRequest.request(income).filter(ResponseDomain<PageResponse<MoneyItem>>::isSuccess),
            mView
        ) {
            mView.finishLoad()
            page++
            if (it.data != null) {
                mView.initAdapter(it.data!!.list.toMutableList(), loadMore)
            } else {
                mView.noMoreData()
            }
            mView.updateTotal(getTotal(), type)
        }
    }


    fun getTotal() = if (currentType == 0) {
        income
    } else {
        pay
    }


    //加载总收益
    fun loadTotalMoney() {
        subscribeP(NetRequest.request(NetRequest.createApi(Money::class.java).getUserMoneyCount()), mView) {
            // Null totals stay null; only balance falls back, to 0.0 for UserManager and "0" for
            // the view.
            income = it.data?.incomeTotal?.toString()
            pay = it.data?.withdrawTotal?.toString()
            UserManager.userMoneyCount = it.data?.balance ?: 0.0
            mView.updateAll(it.data?.balance?.toString() ?: "0")
        }
    }

    fun loadMore() {
        if (currentType == 0) {
            loadIncome(true)
        } else {
            loadPay(true)
        }
    }

}
