/*
 * Backs the goods grid with a mutable list that addData replaces when loadMore is false or appends
 * to when it is true, redrawing every row after each change. Each bound cell shows the picture,
 * name, gold cost, struck-through market price and an optional flag. It reports the commodity id
 * and type through onClick.
 */
package net.dorrinix.dorrinix.ui.gold

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.GoldItem
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class GoldStoreListAdapter(private val onClick: (id: String, mType: String) -> Unit) :
    RecyclerView.Adapter<GoldStoreListViewHolder>() {

    private val mList = ArrayList<GoldItem>()

    fun addData(list: List<GoldItem>, loadMore: Boolean) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GoldStoreListViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_gold, parent, false)
        )

    override fun getItemCount() = mList.size

    override fun onBindViewHolder(holder: GoldStoreListViewHolder, position: Int) {
        val item = mList[position]
        holder.ivLogo.loadUrl(item.picture)
        holder.tvTitle.text = item.name
        holder.tvGold.text = item.gold + "金币"
        val paint = holder.tvOriginPrice.paint
        // Assigning flags replaces any earlier paint flags, leaving only strike-through and
        // anti-aliasing set.
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        holder.tvOriginPrice.text = "市场价：${item.price}元"
        // The flag icon shows only when isShowhandFlag is exactly "1"; any other value, including
        // null, hides it.
        if (item.isShowhandFlag == "1") {
            holder.ivFlag.visibility = View.VISIBLE
        } else {
            holder.ivFlag.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            onClick(item.commodityId, item.commodityType)
        }
    }
}
