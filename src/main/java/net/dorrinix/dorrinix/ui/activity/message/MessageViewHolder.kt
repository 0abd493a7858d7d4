package net.dorrinix.dorrinix.ui.activity.message

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.R

class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
    val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
    val tvTime: TextView = itemView.findViewById(R.id.tvTime)
    /**
     * This id comes from the app module's R, while the other three come from net.dorrinix.base.R.
     */
    val tvAll: TextView = itemView.findViewById(net.dorrinix.dorrinix.R.id.tvAll)
}
