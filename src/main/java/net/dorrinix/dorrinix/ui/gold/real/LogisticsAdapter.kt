/*
 * Shows a carrier header followed by a timeline of logistics entries. Position 0 is always the
 * header, inflated into a plain anonymous holder whose views are looked up again on each bind.
 * Every later position is a LogisticsVH fed list[position - 1], so adapter positions run one ahead
 * of list indices. The carrier info may be null; the header then shows an empty name and gets an
 * empty URL for its icon, and the copy button does nothing.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.domain.LogisticsCompanyInfo
import net.dorrinix.dorrinix.ui.domain.LogisticsItemData
import net.dorrinix.dorrinix.utils.kotlin.copy
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class LogisticsAdapter(private val list: ArrayList<LogisticsItemData>, private val info: LogisticsCompanyInfo?) :
    RecyclerView.Adapter<ViewHolder>() {
    /**
     * View-type codes. onCreateViewHolder checks only typeHead, and any other value gets a
     * LogisticsVH.
     */
    private val typeHead = 0X001
    private val typeItem = 0X002
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            typeHead -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_logistics_head, parent, false)
                return object : ViewHolder(view) {}
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_logistics, parent, false)
                return LogisticsVH(
                    view
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeHead
        } else {
            typeItem
        }
    }

    /**
     * Example with three entries: getItemCount is 4, and positions 1, 2 and 3 bind list indices 0,
     * 1 and 2. LogisticsVH receives the list index, so its first entry gets index 0.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            holder.itemView.findViewById<TextView>(R.id.tvName).text = info?.typename ?: ""
            holder.itemView.findViewById<ImageView>(R.id.ivIcon).loadUrl(info?.logo ?: "")
            // The listener copies the carrier name, using the clicked view's context. It does
            // nothing when info or its typename is null.
            holder.itemView.findViewById<TextView>(R.id.tvCopy).setOnClickListener {
                info?.typename?.copy(it.context)
            }
        } else {
            (holder as LogisticsVH).bindData(list[position - 1], position - 1)
        }

    }

    // Header row plus one row per logistics item
    override fun getItemCount(): Int {
        return list.size + 1
    }
}
