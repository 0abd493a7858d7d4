/*
 * Looks up the views of the discussion header row once, when the holder is created;
 * DiscuessDetailAdapter fills them from the discussion detail.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class DiscussHeadHolder(view:View): BaseViewHolder(view) {


    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val tvTime = view.findViewById<TextView>(R.id.tvTime)
    val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
    val tvGold = view.findViewById<TextView>(R.id.tvGold)
    /**
     * The adapter empties this container and adds one coloured TextView for each label on every
     * bind.
     */
    val llLabel = view.findViewById<LinearLayout>(R.id.llLabel)

}
