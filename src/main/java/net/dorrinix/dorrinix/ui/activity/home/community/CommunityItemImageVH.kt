/*
 * Plain holder; the adapter looks up child views during each bind.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CommunityItemImageVH(view: View) : RecyclerView.ViewHolder(view)
