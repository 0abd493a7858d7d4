/*
 * Holds the views of one community list row, looked up once when the holder is created so that
 * onBindViewHolder only reads these fields. Most ids come from the base library's R; llLabel and
 * tvCommentCount come from the app's R.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.base.R

class CommunityVH(view: View):RecyclerView.ViewHolder(view) {
     val tvTitle=view.findViewById<TextView>(R.id.tvTitle)
     val tvName=view.findViewById<TextView>(R.id.tvName)
     val tvTime=view.findViewById<TextView>(R.id.tvTime)
     val ivTop=view.findViewById<ImageView>(R.id.ivTop)
     val tvGold=view.findViewById<TextView>(R.id.tvGold)
     val llLabel=view.findViewById<LinearLayout>(net.dorrinix.dorrinix.R.id.llLabel)
    val tvCommentCount=view.findViewById<TextView>(net.dorrinix.dorrinix.R.id.tvCommentCount)
    val ivLogo=view.findViewById<ImageView>(R.id.ivLogo)

}
