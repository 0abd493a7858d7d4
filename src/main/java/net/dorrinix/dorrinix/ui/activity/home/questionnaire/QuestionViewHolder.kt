/*
 * Caches the views of one questionnaire list row, so binding code looks each view up once per
 * holder rather than on every bind. The title id comes from the base module's R, so the row layout
 * must use that module's tvTitle id.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R

class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = itemView.findViewById(net.dorrinix.base.R.id.tvTitle)
    val ivLock: ImageView = itemView.findViewById(R.id.ivLock)
    val tvDeadTime: TextView = itemView.findViewById(R.id.tvDeadTime)
    val tvMaxMoney: TextView = itemView.findViewById(R.id.tvMaxMoney)
    val tvStatus: TextView = itemView.findViewById(R.id.tvStatus)
    val tvLeft: TextView = itemView.findViewById(R.id.tvLeft)
    val tvShare: TextView = itemView.findViewById(R.id.tvShare)
    val llShare: View = itemView.findViewById(R.id.llShare)
    val ivIcon: ImageView = itemView.findViewById(R.id.ivIcon)
}
