/*
 * Handles a tap on one row of the card-choice list and keeps at most one row selected. Every row's
 * listener shares one Ref holder for the selected index. A tap first resets the previously
 * selected row, then either marks the tapped row or, if the tapped row was already selected,
 * clears the selection. Rows are found by child position under root, so index must match the child
 * order.
 */
package net.dorrinix.dorrinix.ui.gold

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref
import net.dorrinix.dorrinix.R

/**
 * 选择卡券列表点击事件
 */
internal class CardSelectListener(
    private val index: Int,
    private val activity: GoodsDetailActivity,
    private val root: LinearLayout?,
    private val tempIndex: Ref.ObjectRef<Int?>
) : View.OnClickListener {
    override fun onClick(view: View) {
        //将上一个选中的卡券恢复为未选中状态
        if (tempIndex.element != null && root != null) {
            // Example: if row 2 is selected and row 5 is tapped, row 2 is reset, row 5 is marked
            // and the holder becomes 5. Tapping row 5 again resets it and sets the holder to null.
            val lastViewHolder = UserCardsViewHolder(root.getChildAt(tempIndex.element ?: 0))
            lastViewHolder.tvButton.text = "选择"
            lastViewHolder.ivChoose.visibility = View.GONE
            // The button background must be a GradientDrawable for this cast to work. A
            // transparent fill restores the unselected look.
            val lastDrawable: GradientDrawable = lastViewHolder.tvButton.background as GradientDrawable
            lastDrawable.setColor(Color.TRANSPARENT)
            lastViewHolder.tvButton.background = lastDrawable
        }

        if (tempIndex.element == null || tempIndex.element != index) {
            //保存本次选中的卡券
            val currentViewHolder = UserCardsViewHolder(root!!.getChildAt(index))
            // The selected look is an empty label, a visible check icon and a red fill.
            currentViewHolder.tvButton.text = ""
            currentViewHolder.ivChoose.visibility = View.VISIBLE
            val drawable: GradientDrawable = currentViewHolder.tvButton.background as GradientDrawable
            drawable.setColor(activity.resources.getColor(R.color.color_red_FF5000))

            currentViewHolder.tvButton.background = drawable

            tempIndex.element=index
        } else {
            //将本次选中的卡券重新置空
            tempIndex.element=null
        }
    }
}
