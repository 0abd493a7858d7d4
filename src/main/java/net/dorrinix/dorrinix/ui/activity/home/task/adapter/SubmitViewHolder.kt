/*
 * Keeps a lookup of the submit text, found by id tvCommit, made once per holder.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class SubmitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvSubmit = itemView.findViewById<TextView>(R.id.tvCommit)
}
