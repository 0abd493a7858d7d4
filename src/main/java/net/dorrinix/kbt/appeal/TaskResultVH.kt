/*
 * Holds the views of one task result row, looked up by id once when the holder is built, so
 * TaskResultAdapter can bind them without searching again. Every property is non-null, so the row
 * layout must contain all ten ids or building the holder throws.
 */
package net.dorrinix.kbt.appeal

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.kbt.R

class TaskResultVH(view: View) : RecyclerView.ViewHolder(view) {
    val tvName: TextView = view.findViewById<TextView>(R.id.tvName)
    val tvStatusStr: TextView = view.findViewById<TextView>(R.id.tvStatusStr)
    val tvPointName: TextView = view.findViewById<TextView>(R.id.tvPointName)
    val tvDetail: TextView = view.findViewById<TextView>(R.id.tvDetail)
    val tvGiveUp: TextView = view.findViewById<TextView>(R.id.tvGiveUp)
    val tvAppeal: TextView = view.findViewById<TextView>(R.id.tvAppeal)
    val tvReStart: TextView = view.findViewById<TextView>(R.id.tvReStart)
    val tvAppealStatus: TextView = view.findViewById<TextView>(R.id.tvAppealStatus)
    val tvAppealGiveUp: TextView = view.findViewById<TextView>(R.id.tvAppealGiveUp)
    val llOperation: LinearLayout = view.findViewById<LinearLayout>(R.id.llOperation)
}
