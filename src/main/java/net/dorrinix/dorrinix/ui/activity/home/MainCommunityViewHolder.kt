/*
 * Caches the image and name views of one community tile, which MainCommunityAdapter fills and
 * makes clickable on bind.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.dorrinix.dorrinix.R

class MainCommunityViewHolder(view: View) : CommunityViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val tvName: TextView = view.findViewById(R.id.tvName)
}
