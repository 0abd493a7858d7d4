/*
 * Holds view lookups for a task row: title, copy text, a flexbox of example images, the example
 * container and the action frame. Subclasses add their own views on top.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout

import net.dorrinix.dorrinix.R

open class BaseTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup runs once when the holder is built; if the layout has no view with one of these
     * ids, that field is null.
     */
    val tvTitle = itemView.findViewById<TextView>(R.id.tvTitleFirst)
    val tvCopy = itemView.findViewById<TextView>(R.id.tvCopy)

    val flexExampleImage = itemView.findViewById<FlexboxLayout>(R.id.flexLayout)
    val viewExample = itemView.findViewById<View>(R.id.rlExample)
    val flAction = itemView.findViewById<FrameLayout>(R.id.flAction)
}
