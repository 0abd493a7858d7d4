/*
 * Binds IntegralDetailItem rows into item_integral_detail, showing the points name, date and
 * points text with null values shown as empty. Points that start with "+" are colored blue and all
 * others dark.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.IntegralDetailItem
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.base.adapter.TDBaseRecycleAdapter

class IntegralDetailAdapter : TDBaseRecycleAdapter<IntegralDetailItem>(R.layout.item_integral_detail) {

    override fun convert(helper: BaseViewHolder, viewType: Int, item: IntegralDetailItem) {
        helper.setText(R.id.tvContent, item.pointsName ?: "")
                .setText(R.id.tvTime, item.date ?: "")

        val tvPoints: TextView = helper.getView(R.id.tvPoints) as TextView
        tvPoints.text = item.points

        // When mContext is null, no text color is set on tvPoints for this row.
        mContext?.resources?.let {
            tvPoints.setTextColor(if (item.points?.startsWith("+") == true) it.getColor(R.color.color_blue_03b) else it.getColor(R.color.color_black_353))
        }
    }
}
