/*
 * Fills one history row with its name, date and value, coloring the value by its sign.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.ViewGroup
import android.widget.TextView

import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.PrestigeLevelHistoryItem

class PrestigeHistoryVH(parent: ViewGroup) :
    BaseRecyclerViewVH(R.layout.item_prestige_level_history, parent) {

    private val tvCount = itemView.findViewById<TextView>(R.id.tvCount)
    private val tvName = itemView.findViewById<TextView>(R.id.tvName)
    private val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
    /**
     * The value is a string, and only a leading minus selects red: "-5" is red, while "5" or "+5"
     * get colorPrimary. Both branches set a color, so a recycled holder never keeps the previous
     * row's red.
     */
    fun bindData(data: PrestigeLevelHistoryItem) {
        val context = tvCount.context
        tvName.text = data.name
        tvDate.text = data.date
        tvCount.text = data.value
        if (data.value.startsWith("-")) {
            tvCount.setTextColor(context.resources.getColor(R.color.color_red_F74545))
        } else {
            tvCount.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
    }
}
