/*
 * Holds the text and arrow views of one normal choice row, and each view is looked up by id once,
 * on first access.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R

class ChooseProfileHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This id comes from the net.dorrinix.kbt R class, not this app's R.
     */
    val itemInfo: TextView by lazy { itemView.findViewById<TextView>(net.dorrinix.kbt.R.id.tvInfo) }
    val ivArrow: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivArrow) }
}
