/*
 * Adapts a fixed list of ItemServiceHistory to rows. The base adapter asks for the list size as
 * the count, creates a HistoryVH per holder, and binds each position by indexing the list.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.ViewGroup
import net.dorrinix.baseui.base.BaseRecyclerViewAdapter
import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.ui.domain.ItemServiceHistory

class HistoryAdapter(private val list : List<ItemServiceHistory>) :  BaseRecyclerViewAdapter(){
    override fun getListItemCount(): Int {
        return list.size
    }

    override fun createVH(parent: ViewGroup, viewType: Int): BaseRecyclerViewVH {
        return HistoryVH(parent)

    }

    override fun bindVH(holder: BaseRecyclerViewVH, position: Int) {
        val item = list[position]
        (holder as HistoryVH).bindData(item)
    }
}
