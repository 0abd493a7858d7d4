/*
 * Point row showing the point name with a progress bar, a percent label and a local-cache marker.
 */
package net.dorrinix.kbt.task.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.dorrinix.baseui.view.SZProgressView
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskPointItemDomain

class KBTTaskPointVH constructor(view:View,private val onClickItem:(KBTTaskPointItemDomain)->Unit): KBTTaskPointBaseVH(view) {
    private val progress:SZProgressView = view.findViewById(R.id.progress)
    private val tvProgress:TextView = view.findViewById(R.id.tvProgress)
    private val ivLocalFlag:ImageView = view.findViewById(R.id.ivLocalFlag)

    fun bindData(itemData: KBTTaskPointItemDomain){
        if(itemData.isLocalCache){
            ivLocalFlag.visibility = View.VISIBLE
        }else{
            ivLocalFlag.visibility = View.GONE
        }
        progress.setProgressName(itemData.pointName)
        // The percent is an integer from 0 to 100; the bar takes it as a fraction, so 45 gives
        // 0.45 and the label "45%".
        progress.setPercent(itemData.pointPercent/100f)
        tvProgress.text = "${itemData.pointPercent}%"

        // The listener is set again on every bind, so a recycled row always reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onClickItem.invoke(itemData)
        }
    }
}
