/*
 * Lists finished tasks. It reuses TaskVerifyAdapter's row binding and then turns the money text
 * red.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.view.View

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain

class TaskFinishedAdapter(list: MutableList<ItemDomain> = ArrayList()) :  TaskVerifyAdapter(list) {
    override fun convert(itemView: View, item: ItemDomain) {
        super.convert(itemView, item)

        // taskView is the row being bound, because the base adapter assigns it just before calling
        // convert.
        taskView.tvTaskMoney.setTextColor(taskView.resources.getColor(R.color.color_red_E64))
    }
}
