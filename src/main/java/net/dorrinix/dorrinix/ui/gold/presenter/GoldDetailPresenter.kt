/*
 * Loads a user's gold records page by page, 20 at a time, as either an income list or a payout
 * list, and shows them through a GoldDetailView. loadIncome and loadPay record the list type,
 * reset paging unless more is being loaded, and pass the request to startRequest. On failure
 * startRequest rolls back the page; on success it hands the rows and the current total to the
 * view. The income and payout totals come from a separate loadTotalMoney call.
 */
package net.dorrinix.dorrinix.ui.gold.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.Money
import net.dorrinix.dorrinix.ui.domain.GoldDetailItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class GoldDetailPresenter(private val mView:GoldDetailView) {

    private var income:String? = null
    private var pay:String? = null
    /**
     * Last page requested; getParams increments it before use, so a reset to 0 requests page 1.
     */
    private var page:Int = 0
    /**
     * 0 for income, 1 for payout; it decides which list loadMore continues and which total
     * getTotal shows.
     */
    var currentType:Int = 0

    fun loadIncome(loadMore:Boolean){
        currentType = 0
        if (loadMore.not())page = 0
        val observable = NetRequest.createApi(Api::class.java)
                .goodDetailIn(getParams())
        startRequest(observable,0,loadMore)
    }

    fun loadPay(loadMore: Boolean){
        currentType = 1
        if (loadMore.not())page = 0
        val observable = NetRequest.createApi(Api::class.java)
                .goodDetailOut(getParams())
        startRequest(observable,1,loadMore)
    }

    private fun getParams():HashMap<String,String>{
        return paramsOf("limit" to "20" ,"page" to (++page).toString())
    }

    private fun startRequest(observable: Observable<ResponseDomain<PageResponse<GoldDetailItem>>>,type:Int,loadMore: Boolean){
        mView.showLoadView()
        NetRequest.request(observable)
                .filter {
                    if (!it.isSuccess) {
                        mView.finishLoad()
                        mView.showToast(it.msg)
                        // Step back so the next loadMore requests the same page again: if page 2
                        // fails, page returns to 1.
                        page--
                    }
                    it.isSuccess
                }
                .subscribeP (mView)
                {
                    mView.finishLoad()
                    // Null data is treated as the end of the list.
                    if (it.data != null) mView.initAdapter(it.data.list,loadMore)
                    else{
                        mView.noMoreData()
                    }
                    mView.updateTotal(getTotal(),type)
                }
    }

    fun getTotal():String{
        return if (currentType == 0) "+$income" else "-$pay"
    }

    fun loadTotalMoney(){
        NetRequest.request(NetRequest.createApi(Money::class.java).getUserMoneyCount())
                .subscribeP (mView)
                {
                    income = it.data?.incomeGold
                    pay = it.data?.withdrawGold
                    mView.updateAll()
                }
    }

    fun loadMore(){
        if (currentType == 0) loadIncome(true)
        else{
            loadPay(true)
        }
    }
}
