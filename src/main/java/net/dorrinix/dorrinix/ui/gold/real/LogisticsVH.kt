/*
 * Binds one logistics timeline entry, showing its time as the title and its status as the
 * description. The position argument is the index in the entry list, not the adapter position.
 * Index 0 gets the primary and dark colors, while every later entry is grey. The connecting line's
 * top is aligned to the circle marker for index 0 and to the title for all later entries.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.base.R
import net.dorrinix.dorrinix.ui.domain.LogisticsItemData

class LogisticsVH (view:View):RecyclerView.ViewHolder(view){
    private val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    private val tvDesc = view.findViewById<TextView>(R.id.tvDesc)
    private val tvLine = view.findViewById<TextView>(R.id.tvLine)
    fun bindData(item:LogisticsItemData,position: Int){
        tvTitle.text = item.time
        tvDesc.text = item.status
        // The layout params are changed in place. Because both branches set ALIGN_TOP, a rebound
        // holder replaces the rule left from its earlier position instead of keeping it.
        val layoutParams = tvLine.layoutParams as RelativeLayout.LayoutParams
        val resource = itemView.resources
        if (position == 0){
            tvTitle.setTextColor(resource.getColor(net.dorrinix.dorrinix.R.color.colorPrimary))
            tvDesc.setTextColor(resource.getColor(net.dorrinix.dorrinix.R.color.color_333333))
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ivLogisticsCircle)
        }else{
            tvTitle.setTextColor(resource.getColor(net.dorrinix.dorrinix.R.color.color_999999))
            tvDesc.setTextColor(resource.getColor(net.dorrinix.dorrinix.R.color.color_999999))
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.tvTitle)
        }
    }
}
