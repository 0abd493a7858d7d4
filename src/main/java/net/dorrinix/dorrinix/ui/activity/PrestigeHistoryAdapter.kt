/*
 * Adapts a fixed list of prestige history items to BaseRecyclerViewAdapter. The base class asks
 * for the count and emptiness, creates PrestigeHistoryVH holders and passes each position to
 * bindVH, which hands that item to its holder.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.ViewGroup

import net.dorrinix.baseui.base.BaseRecyclerViewAdapter
import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.ui.activity.home.domain.PrestigeLevelHistoryItem

/**
 * The list is held by reference, so items appended to it by the owner appear after
 * notifyDataSetChanged.
 */
class PrestigeHistoryAdapter(private val list: List<PrestigeLevelHistoryItem>) : BaseRecyclerViewAdapter() {

    override fun isEmptyList(): Boolean = list.isEmpty()

    override fun getListItemCount(): Int = list.size

    override fun createVH(parent: ViewGroup, viewType: Int): BaseRecyclerViewVH {
        return PrestigeHistoryVH(
            parent
        );
    }

    /**
     * The cast holds because createVH builds the same holder type for every view type.
     */
    override fun bindVH(holder: BaseRecyclerViewVH, position: Int) {
        list[position].let {
            (holder as PrestigeHistoryVH).bindData(it);
        }
    }
}
