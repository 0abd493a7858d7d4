/*
 * Binds one growth record row, setting its name, date and value text and colouring the value by
 * its sign.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.ViewGroup
import android.widget.TextView
import net.dorrinix.baseui.base.BaseRecyclerViewVH
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem

class GrowRecordVH(parent: ViewGroup) : BaseRecyclerViewVH(R.layout.item_grow_record, parent) {

    private val tvCount = itemView.findViewById<TextView>(R.id.tvCount)
    private val tvName = itemView.findViewById<TextView>(R.id.tvName)
    private val tvDate = itemView.findViewById<TextView>(R.id.tvDate)

    fun bindData(data: GrowRecordItem) {

        val context = tvCount.context
        tvName.text = data.name
        tvDate.text = data.date
        tvCount.text = data.value
        // The value is a string, so its sign is read from the first character: "-5" gets the dark
        // colour, while "5" or "+5" gets the primary colour.
        if (data.value.startsWith("-")) {
            tvCount.setTextColor(context.resources.getColor(R.color.color_black_353))
        } else {
            tvCount.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
    }
}
