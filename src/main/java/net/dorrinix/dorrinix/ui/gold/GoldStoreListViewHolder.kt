/*
 * Caches the views of an item_gold grid cell for GoldStoreListAdapter. tvTitle is looked up
 * through the base module's R class, while the other views use the app module's ids.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.R

class GoldStoreListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    val tvGold = view.findViewById<TextView>(net.dorrinix.dorrinix.R.id.tvGold)
    val ivLogo = view.findViewById<ImageView>(net.dorrinix.dorrinix.R.id.ivLogo)
    val ivFlag = view.findViewById<ImageView>(net.dorrinix.dorrinix.R.id.ivFlag)
    val tvOriginPrice = view.findViewById<TextView>(net.dorrinix.dorrinix.R.id.tvOriginPrice)

}
