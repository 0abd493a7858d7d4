/*
 * Callbacks through which GoldDetailPresenter drives the gold record screen: list paging, loading
 * state and totals.
 */
package net.dorrinix.dorrinix.ui.gold.presenter

import net.dorrinix.baseui.base.HostView
import net.dorrinix.dorrinix.ui.domain.GoldDetailItem

interface GoldDetailView :HostView{
    fun updateTotal(total:String,type:Int)
    fun updateAll()
    fun initAdapter(list: List<GoldDetailItem>,loadMore: Boolean)
    fun noMoreData()
    fun finishLoad()
}
