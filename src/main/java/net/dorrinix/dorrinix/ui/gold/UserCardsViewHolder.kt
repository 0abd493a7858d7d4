/*
 * Holds the six child views of one card row, looked up by id once when the holder is built, so an
 * adapter binding that row can set them without repeated findViewById calls.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class UserCardsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
  val tvCount: TextView = view.findViewById(R.id.tvCount)
  val tvButton: TextView = view.findViewById(R.id.tvButton)
  val tvName: TextView = view.findViewById(R.id.tvName)
  val tvCardDesc: TextView = view.findViewById(R.id.tvCardDesc)
  val llRoot: View = view.findViewById(R.id.llRoot)
  val ivChoose: View = view.findViewById(R.id.ivChoose)
}
