package net.dorrinix.dorrinix.ui.activity.home.questionnaire.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Shared base type for these row holders, adding nothing to ViewHolder.
 */
open class WenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
