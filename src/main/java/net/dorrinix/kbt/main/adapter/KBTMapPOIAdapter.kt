/*
 * Shows map search results (PoiInfo) as rows with a name, a distance-and-address line and a check
 * mark. The adapter keeps one selected position in checkIndex. Tapping a row stores that row's
 * position and passes its item to the clickItem callback. Rows bound after that show the check
 * mark only at the stored position.
 */
package net.dorrinix.kbt.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.search.core.PoiInfo

import net.dorrinix.kbt.R

class KBTMapPOIAdapter(private val list: List<PoiInfo>, private val clickItem: (item: PoiInfo) -> Unit) :
    RecyclerView.Adapter<KBTMapPOIViewHolder>() {
    //记录选中的item下标，默认是-1
    var checkIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTMapPOIViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.kbt_item_map_poi, parent, false)
        return KBTMapPOIViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: KBTMapPOIViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.name

        // A distance of 0 shows the address alone; otherwise a distance of 120 with address "X Rd"
        // reads "120米｜X Rd".
        holder.tvDesc.text = if (item.distance == 0) {
            item.address
        } else {
            "${item.distance}米｜${item.address}"
        }

        if (position == checkIndex) {
            holder.ivCheck.visibility = View.VISIBLE
        } else {
            holder.ivCheck.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            checkIndex = position
            clickItem(item)
        }

    }

    override fun getItemCount() = list.size
}
