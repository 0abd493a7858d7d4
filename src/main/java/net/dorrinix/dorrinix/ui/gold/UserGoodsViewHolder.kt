/*
 * Caches the four views of one prize row so the adapter can bind them without repeated lookups.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class UserGoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val ivLogo: ImageView = view.findViewById(R.id.ivLogo)
    /**
     * The title id comes from the net.dorrinix.base module's R, not the app's.
     */
    val tvTitle: TextView = view.findViewById(net.dorrinix.base.R.id.tvTitle)
    val tvTime: TextView = view.findViewById(R.id.tvTime)
    val tvStatus: TextView = view.findViewById(R.id.tvStatus)

}
