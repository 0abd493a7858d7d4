/*
 * Binds KBTMainListItem rows into KBTBaseMainVH holders and sends taps to a TaskAdapterHost, whose
 * isEditMode flag switches each row between selection and normal behaviour. In edit mode, a row
 * tap toggles the item's isCheck and notifies host.onChooseItem. Otherwise the tap forwards the
 * item to host.onClickItem. The label, colours and action of the tvGet button follow from
 * isGetTaskStatus and execStatus, and the button either opens the item or calls host.toGetTask.
 * Subclasses override creation and binding for other row layouts and share the same host and list.
 */
package net.dorrinix.kbt.main.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.baseui.dp2px
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTMainListItem
import net.dorrinix.kbt.main.holder.KBTBaseMainVH
import net.dorrinix.kbt.main.holder.KBTBaseVH

/**
 * The list is read by position on every bind, and isCheck is written straight into its items, so
 * whoever owns it must notify the adapter after changing it.
 */
open class KBTBaseMainAdapter(
    private val host: TaskAdapterHost,
    private val list: List<KBTMainListItem>
) : RecyclerView.Adapter<KBTBaseVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTBaseVH =
        KBTBaseMainVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.kbt_item_main_list, parent, false)
        )

    override fun getItemCount(): Int = list.size

    /**
     * Only KBTBaseMainVH holders are bound, and any other KBTBaseVH is left as it is. Listeners
     * are set again on every bind, so a recycled view never keeps the previous row's item.
     */
    override fun onBindViewHolder(holder: KBTBaseVH, position: Int) {
        if (holder is KBTBaseMainVH) {
            val item = list[position]
            holder.apply {
                holder.bindBaseItem(list[position])
                itemView.setOnClickListener {
                    if (host.isEditMode) {
                        // Items that are already taken (isGetTaskStatus) cannot be selected, which
                        // matches their hidden checkbox in the visibility block below.
                        if (item.isGetTaskStatus){
                            return@setOnClickListener
                        }
                        // The checkbox is updated directly instead of through a rebind, and then
                        // the host is told so it can react to the new selection.
                        item.isCheck = !item.isCheck
                        checkbox.isChecked = item.isCheck
                        host.onChooseItem()
                    } else {
                        host.onClickItem(list[position])
                    }

                }
                // Taken items and items with execStatus "3" open through onClickItem, and all
                // other items go to toGetTask.
                tvGet.setOnClickListener {
                    //去做任务
                    if (item.isGetTaskStatus || item.execStatus == "3") {
                        host.onClickItem(item)
                    } else {
                        //预约
                        host.toGetTask(item)
                    }
                }
                // Every branch sets text, text colour and background, because a recycled holder
                // may still carry another row's styling. Taken rows and "3" rows get a filled
                // colorPrimary drawable with a 14dp radius. Other rows get the kbt_shape_get_task
                // resource with colorPrimary text.
                if (item.isGetTaskStatus) {
                    tvGet.text = "做任务"
                    tvGet.setTextColor(Color.WHITE)
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = itemView.dp2px(14f)
                    drawable.setColor(itemView.context.resources.getColor(R.color.colorPrimary))
                    tvGet.background = drawable
                } else if (item.execStatus == "3") {
                    tvGet.text = "重拍"
                    tvGet.setTextColor(Color.WHITE)
                    val drawable = GradientDrawable()
                    drawable.cornerRadius = itemView.dp2px(14f)
                    drawable.setColor(itemView.context.resources.getColor(R.color.colorPrimary))
                    tvGet.background = drawable

                } else {
                    tvGet.text = "预订"
                    tvGet.setTextColor(itemView.context.resources.getColor(R.color.colorPrimary))
                    tvGet.setBackgroundResource(R.drawable.kbt_shape_get_task)
                }


                // For taken rows in edit mode, INVISIBLE keeps the checkbox space in the layout.
                // Outside edit mode, GONE removes that space and the check is cleared.
                if (host.isEditMode) {
                    if (item.isGetTaskStatus) {
                        checkbox.visibility = View.INVISIBLE
                    } else {
                        checkbox.isChecked = item.isCheck
                        checkbox.visibility = View.VISIBLE
                    }
                } else {
                    checkbox.isChecked = false
                    checkbox.visibility = View.GONE
                }
            }
        }


    }
}
