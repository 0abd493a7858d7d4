/*
 * A view contract that lets message presenters push a loaded list of MessageItemDomain into the
 * screen.
 */
package net.dorrinix.dorrinix.ui.activity.message.presenter

import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.view.BaseRecyclerView

interface BaseMessageView : BaseRecyclerView {
    fun initAdapter(list: List<MessageItemDomain>?)
}
