/*
 * Binds every row by building a fresh one-item MessageAdapter around the row's item. It then runs
 * that adapter's bind for position 0 on a MessageViewHolder wrapped around this row's view.
 */
package net.dorrinix.dorrinix.ui.activity.message

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter

/**
 * MessagePersonalFragment's message list in the older list layer (empty view, `addData`): each row bound as
 * MessageAdapter binds it.
 */
class MessageListAdapter(private val isMyMessage: Boolean) : TDBaseRecycleAdapter<MessageItemDomain>(R.layout.item_message) {
    override fun convert(helper: BaseViewHolder, viewType: Int, item: MessageItemDomain) {
        MessageAdapter(isMyMessage, listOf(item)).onBindViewHolder(MessageViewHolder(helper.itemView), 0)
    }
}
