/*
 * Fills the header of a community detail page from a CommunityDetailHead. Author, publish time and
 * title go straight into text views, and the gold reward is shown as a plus-prefixed amount. Each
 * label becomes a rounded, colored TextView that is added to a row. The text views come from the
 * base library's R, while the label row comes from the app's own R.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.base.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class CommunityDetailHeadHolder(view: View) : BaseViewHolder(view) {
    fun bindData(data: CommunityDetailHead) {
        // Set to visible on every bind, so the header shows after binding whatever its visibility
        // was before.
        itemView.visibility = View.VISIBLE
        itemView.apply {
            findViewById<TextView>(R.id.tvName).text = data.author
            findViewById<TextView>(R.id.tvTime).text = data.publishTime
            findViewById<TextView>(R.id.tvTitle).text = data.title
            findViewById<TextView>(R.id.tvGold).run {
                text = String.format("+%s", data.gold)
                // A gold of 5 shows "+5". Zero or negative gold passes false here, so the badge is
                // not shown.
                setVisibility(data.gold > 0)
            }
            findViewById<LinearLayout>(net.dorrinix.dorrinix.R.id.llTitleContent).run {
                val context = context
                // Clears the labels from any earlier bind first. Without this, a rebind would
                // append a second copy of every label.
                removeAllViews()
                // A null labelList leaves the row empty.
                data.labelList?.forEach {
                    TextView(context).apply {
                        text = it.name
                        textSize = 10f
                        val bg = GradientDrawable()
                        // The color string must be in a form that Color.parseColor accepts, such
                        // as "#FF8800". Otherwise it throws IllegalArgumentException and binding
                        // stops.
                        val intColor = Color.parseColor(it.color)
                        bg.setColor(intColor)
                        bg.cornerRadius = dp2px(5f).toFloat()
                        setTextColor(resources.getColor(net.dorrinix.dorrinix.R.color.white))
                        setPadding(dp2px(4f), dp2px(1f), dp2px(4f), dp2px(1f))
                        background = bg
                    }.also { label ->
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Each label wraps its text and keeps a 7dp gap to its right, so two
                        // labels take their own widths plus 14dp.
                        params.rightMargin = dp2px(7f)
                        addView(label, params)
                    }
                }
            }
        }
    }
}
