/*
 * Extends the base task holder with one more flexbox lookup, flexContent, for detail rows.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View

import com.google.android.flexbox.FlexboxLayout

import net.dorrinix.dorrinix.R

class TaskDetailViewHolder(itemView: View) : BaseTaskViewHolder(itemView) {

    val flexContent = itemView.findViewById<FlexboxLayout>(R.id.flexContent)
}
