/*
 * Declares the callbacks a task screen implements: showing the first list, the empty state, and
 * load-more outcomes of success with items, failure, end and finish.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.view

import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface TaskView : BaseView {

    fun setAdapter(list: List<ItemDomain>)

    fun showEmptyView()

    fun setLoadMoreEnable()

    fun loadMoreSuccess(list: List<ItemDomain>)

    fun loadMoreFailed()

    fun loadMoreEnd()

    fun loadFinished()
}
