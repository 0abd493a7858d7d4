/*
 * Caches the article row's views for MainCommunityAdapter, which sizes ivCover once at creation
 * and, on each bind, toggles the header views, fills the texts and rebuilds the tags in llLabel.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.dorrinix.dorrinix.R

class MainCommunityItemViewHolder(view: View) : CommunityViewHolder(view) {
    val tvTitleLabel: TextView = view.findViewById(R.id.tvTitleLabel)
    val tvTitleLine: TextView = view.findViewById(R.id.tvTitleLine)
    val tvUserName: TextView = view.findViewById(R.id.tvUserName)
    val tvTime: TextView = view.findViewById(R.id.tvTime)
    val tvGold: TextView = view.findViewById(R.id.tvGold)
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    val tvTitleName: TextView = view.findViewById(R.id.tvTitleName)
    val ivCover: ImageView = view.findViewById(R.id.ivCover)
    /**
     * Emptied and refilled with one TextView per label on every bind.
     */
    val llLabel: LinearLayout = view.findViewById(R.id.llLabel)
    val tvDivider: View = view.findViewById(R.id.tvDivider)
}
