/*
 * Callbacks a screen implements so a points-detail presenter can end a refresh, hand over rows
 * with a load-more flag, and report that no data came back.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.IntegralDetailItem
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface IntegralDetailView: BaseView {

    fun closeRefresh()

    fun addData(list: List<IntegralDetailItem>, loadMore: Boolean)

    fun noMoreData()
}
