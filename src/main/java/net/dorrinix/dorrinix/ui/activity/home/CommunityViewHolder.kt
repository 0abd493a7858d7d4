package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of MainCommunityAdapter: banner, community and article holders share this type.
 */
open class CommunityViewHolder(view: View) : RecyclerView.ViewHolder(view)
