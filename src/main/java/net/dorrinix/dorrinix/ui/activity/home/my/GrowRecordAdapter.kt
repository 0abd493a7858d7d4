/*
 * Feeds growth records to BaseRecyclerViewAdapter: emptiness and size come straight from the list,
 * and every view type gets a GrowRecordVH.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.ViewGroup
import net.dorrinix.baseui.base.BaseRecyclerViewAdapter
import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem

class GrowRecordAdapter(
        private val list: List<GrowRecordItem>
) : BaseRecyclerViewAdapter() {

    override fun isEmptyList(): Boolean {
        return list.isEmpty()
    }

    override fun getListItemCount(): Int {
        return list.size
    }

    override fun createVH(parent: ViewGroup, viewType: Int): BaseRecyclerViewVH {
        return GrowRecordVH(parent)
    }

    override fun bindVH(holder: BaseRecyclerViewVH, position: Int) {

        // Holders of any other type are left unbound.
        when (holder) {
            is GrowRecordVH -> holder.bindData(list[position])
        }
    }
}
