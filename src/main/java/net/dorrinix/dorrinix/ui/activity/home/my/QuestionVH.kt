/*
 * Holds the views of one question row, looked up by id once when the holder is created so
 * QuestionAnswerAdapter can fill them on each bind; llQImage refers to the view with id llImage.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class QuestionVH(view: View) : RecyclerView.ViewHolder(view) {
    val tvQTitle: TextView = itemView.findViewById(R.id.tvQTitle)
    val tvQContent: TextView = itemView.findViewById(R.id.tvQContent)
    val tvQTime: TextView = itemView.findViewById(R.id.tvQTime)
    val llQImage: LinearLayout = itemView.findViewById(R.id.llImage)
    val tvTag: View = itemView.findViewById(R.id.tvTag)

}
