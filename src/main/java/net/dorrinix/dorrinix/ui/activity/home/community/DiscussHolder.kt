/*
 * Looks up the views of a single comment row once, when the holder is created, so
 * DiscuessDetailAdapter can bind each comment's name, avatar, text, time and gold.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class DiscussHolder (view:View): BaseViewHolder(view) {

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvComment = view.findViewById<TextView>(R.id.tvComment)
    val llClickGood = view.findViewById<LinearLayout>(R.id.llClickGood)
    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
    val tvGood = view.findViewById<TextView>(R.id.tvGood)
    val tvGold = view.findViewById<TextView>(R.id.tvGold)
    /**
     * Typed as a plain View because the adapter only changes its visibility, hiding it when a
     * comment's gold is 0 or less.
     */
    val llGold = view.findViewById<View>(R.id.llGold)


}
