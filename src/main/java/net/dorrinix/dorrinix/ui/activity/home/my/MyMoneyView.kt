/*
 * Screen callbacks for the money-record list: paged items, the balance, the active tab's total and
 * load states.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface MyMoneyView:BaseView {
    fun initAdapter(data:MutableList<MoneyItem>,loadMore:Boolean)
    fun showEmptyView()
    fun updateAll(any:String)
    fun updateTotal(total:String?,type:Int)
    fun noMoreData()
    fun finishLoad()
}
