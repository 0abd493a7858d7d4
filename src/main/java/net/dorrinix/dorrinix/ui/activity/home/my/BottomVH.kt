/*
 * Holds a list's bottom-row views: a feedback label, its container and a message text, looked up
 * at construction.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R

//底部布局
class BottomVH(view: View) : RecyclerView.ViewHolder(view) {

    val tvFeedBack  : TextView = view.findViewById(R.id.tvFeedBack)

    val llBottomFeed : View = view.findViewById(R.id.llBottomFeed)
    val tvMsg : TextView = view.findViewById(R.id.tvMsg)
}
