/*
 * Shows an optional header row followed by point rows. Once the header list holds a value,
 * position 0 becomes the header and point positions shift down by one.
 */
package net.dorrinix.kbt.task.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskDetailData
import net.dorrinix.kbt.domain.KBTTaskPointItemDomain

class KBTTaskPointAdapter(
    private val list: List<KBTTaskPointItemDomain>,
    private val headValue: List<KBTTaskDetailData>,
    private val onClickItem: (KBTTaskPointItemDomain) -> Unit
) : RecyclerView.Adapter<KBTTaskPointBaseVH>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTTaskPointBaseVH {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == typePointHead) {
            val head = layoutInflater.inflate(R.layout.kbt_layout_task_point_detail_head,parent,false)
            KBTTaskPointHeadVH(head)
        } else {
            val itemView =
                layoutInflater.inflate(R.layout.kbt_item_task_point_progress, parent, false)
            return KBTTaskPointVH(itemView, onClickItem)
        }
    }

    /**
     * Position 0 is the header only when a header value exists; every other position is a point
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position == 0){
            if(headValue.isEmpty()){
                typePointItem
            }else{
                typePointHead
            }
        }else{
            typePointItem
        }
    }

    override fun getItemCount(): Int {
        return if(headValue.isEmpty()){
            list.size
        }else{
            list.size + 1
        }
    }

    /**
     * Example: with one header and three points the count is 4, and position 2 binds list[1];
     * without a header, position 2 binds list[2].
     */
    override fun onBindViewHolder(holder: KBTTaskPointBaseVH, position: Int) {
        if(getItemViewType(position) == typePointHead){
            val headData = if(headValue.isEmpty()) null else headValue[0]
            (holder as KBTTaskPointHeadVH).bindData(headData)
        }else{
            val itemData = if(headValue.isEmpty()) list[position] else list[position - 1]
            (holder as KBTTaskPointVH).bindData(itemData)
        }
    }
}
