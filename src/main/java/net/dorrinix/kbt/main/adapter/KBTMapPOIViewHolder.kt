/*
 * Holds the title, description and check-mark views of one POI row, found by id once when the
 * holder is created.
 */
package net.dorrinix.kbt.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.kbt.R

class KBTMapPOIViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvTitle: TextView = view.findViewById(R.id.tvTitle)
    val tvDesc: TextView = view.findViewById(R.id.tvDesc)
    val ivCheck: ImageView = view.findViewById(R.id.ivCheck)
}
