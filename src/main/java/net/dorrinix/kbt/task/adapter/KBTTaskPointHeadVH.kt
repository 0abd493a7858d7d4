/*
 * Header row showing the task's media style, brand and building name.
 */
package net.dorrinix.kbt.task.adapter

import android.view.View
import android.widget.TextView
import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTTaskDetailData

class KBTTaskPointHeadVH constructor(view:View) : KBTTaskPointBaseVH(view){
    private val tvMediaType:TextView = view.findViewById(R.id.tvMediaType)
    private val tvBrand:TextView = view.findViewById(R.id.tvBrand)
    private val tvBuilding:TextView = view.findViewById(R.id.tvBuilding)
    /**
     * A null value hides the whole row; otherwise missing fields are shown as empty text.
     */
    fun bindData(data: KBTTaskDetailData?) {
        if(data == null){
            itemView.visibility = View.GONE
        }else{
            itemView.visibility = View.VISIBLE
            tvMediaType.text = "${data.mediaStyle ?: ""}"
            tvBrand.text = "${data.brand ?: ""}"
            tvBuilding.text = "${data.buildingName ?: ""}"
        }
    }
}
