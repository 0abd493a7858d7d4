/*
 * Lists selectable items in a RecyclerView and reports taps through itemClick. The row whose
 * itemCode equals checkedIndex is drawn in the primary color with a visible arrow. When showNotify
 * is true, an extra notify row with its own layout is appended after the items, and that row gets
 * no data binding or click handling. For example, with three items and showNotify set,
 * getItemCount is 4 and position 3 has the notify type.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.profile.domain.BaseItem

/**
 * checkedIndex is matched against each item's itemCode, not against a position.
 */
class ChooseProfileAdapter<T : BaseItem>(
    private val list: ArrayList<T>,
    private val showNotify: Boolean,
    private val checkedIndex: String,
    private val itemClick: (T) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var typeNormal = 0
    private val typeNotify = 1

    override fun getItemCount(): Int = if (showNotify) {
        list.size + 1
    } else {
        list.size
    }

    // The notify row, when shown, comes after all list items
    override fun getItemViewType(position: Int): Int = if (showNotify) {
        if (position < list.size) {
            typeNormal
        } else {
            typeNotify
        }
    } else {
        typeNormal
    }


    /**
     * Both branches set the text color and arrow visibility, so a recycled holder never keeps the
     * previous item's checked look.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val context = holder.itemView.context
        if (holder.itemViewType == typeNormal) {
            val itemValue = list[position]
            if (holder is ChooseProfileHolder) {
                holder.itemInfo.text = itemValue.itemName
                if (itemValue.itemCode == checkedIndex) {
                    holder.ivArrow.visibility = View.VISIBLE
                    holder.itemInfo.setTextColor(context.resources.getColor(R.color.colorPrimary))
                } else {
                    holder.itemInfo.setTextColor(context.resources.getColor(R.color.color_black_333))
                    holder.ivArrow.visibility = View.GONE
                }
                holder.itemView.setOnClickListener {
                    itemClick(itemValue)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == typeNormal) {
            val normal = View.inflate(parent.context, R.layout.item_choose_profile, null)
            ChooseProfileHolder(normal)
        } else {
            val notify = View.inflate(parent.context, R.layout.item_choose_profile_notify, null)
            // The notify row needs no view lookups, so a plain anonymous holder is enough.
            object : RecyclerView.ViewHolder(notify) {}
        }
}
