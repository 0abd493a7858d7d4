/*
 * Holds one level row's views: a point marker, left and right connecting lines, the level label
 * and its count, each looked up once at construction.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvPoint = itemView.findViewById<TextView>(R.id.tvPoint)
    //两条竖线view
    val tvLineRight = itemView.findViewById<TextView>(R.id.tvLineRight)
    val tvLineLeft = itemView.findViewById<TextView>(R.id.tvLineLeft)

    val tvLevel = itemView.findViewById<TextView>(R.id.tvLevel)
    val tvCount = itemView.findViewById<TextView>(R.id.tvCount)

}
