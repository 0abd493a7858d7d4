/*
 * Lists Baidu map PoiInfo search results with at most one checked row, tracked by checkIndex, and
 * reports the tapped result through clickItem.
 */
package net.dorrinix.kbt.main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.core.PoiInfo
import net.dorrinix.kbt.R

class KBTMapAreaAdapter(
    private val list: List<PoiInfo>,
    private val clickItem: (PoiInfo) -> Unit
) : RecyclerView.Adapter<KBTMapPOIViewHolder>() {
    /**
     * -1 means no row is checked. Only the row whose position equals checkIndex shows ivCheck.
     */
    var checkIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KBTMapPOIViewHolder =
        KBTMapPOIViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.kbt_item_map_poi, parent, false)
        )

    override fun onBindViewHolder(holder: KBTMapPOIViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.name
        holder.tvDesc.text = "${item.distance}米｜${item.address}"
        if (position == checkIndex ) {
            holder.ivCheck.visibility = View.VISIBLE
        } else {
            holder.ivCheck.visibility = View.GONE
        }
        // A tap records the position but does not refresh any rows, so the caller must notify the
        // adapter for the check mark to move. The captured position can be stale after inserts or
        // removals.
        holder.itemView.setOnClickListener {
            checkIndex = position
            clickItem.invoke(item)
        }
    }

    override fun getItemCount(): Int = list.size
}
