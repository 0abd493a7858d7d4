/*
 * Renders a fixed list of gold detail rows, falling back to one placeholder row when the list is
 * empty. getItemCount, getItemViewType and both holder callbacks all branch on that same emptiness
 * check, so every position is either empty or an item. The amount color depends on mType, which
 * setType changes; it affects rows bound afterwards.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.EmptyViewHolder
import net.dorrinix.dorrinix.ui.domain.GoldDetailItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class GoldDetailAdapter(private val list: List<GoldDetailItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val typeEmpty = 0
    private val typeItem = 1


    /**
     * 0 colors amounts by sign; any other value colors every amount color_black_333.
     */
    private var mType = 0

    fun setType(type: Int) {
        mType = type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == typeEmpty) {
            val vh = holder as EmptyViewHolder
            val itemView = vh.itemView
            // The placeholder gets 80dp of padding above and below, and its background is cleared.
            val height = itemView.dp2px(80f)
            itemView.setPadding(0, height, 0, itemView.dp2px(80f))
            vh.itemView.setBackgroundResource(0)
        } else {
            val item = list[position]
            holder as GoldDetailVH
            holder.tvTime.text = item.date
            holder.tvTitle.text = item.title
            holder.tvMoney.text = String.format("%s", item.gold)
            if (mType == 0) {
                // A gold string starting with "-", e.g. "-20", is shown in color_black_333;
                // anything else, including a null gold, uses colorPrimary.
                if (item.gold?.startsWith("-") == true) {
                    holder.tvMoney.setTextColor(holder.tvMoney.resources.getColor(R.color.color_black_333))
                } else {
                    holder. tvMoney.setTextColor(holder.tvMoney.resources.getColor(R.color.colorPrimary))
                }
            } else {
                holder.tvMoney.setTextColor(holder.tvMoney.resources.getColor(R.color.color_black_333))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (list.isEmpty()) {
            typeEmpty
        } else {
            typeItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == typeEmpty) {
            EmptyViewHolder(parent)
        } else {
            GoldDetailVH(layoutInflater.inflate(R.layout.item_wallet_detail, parent, false))
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row so the placeholder appears; three entries give three
        // rows.
        return if (list.isEmpty()) 1 else list.size
    }
}
