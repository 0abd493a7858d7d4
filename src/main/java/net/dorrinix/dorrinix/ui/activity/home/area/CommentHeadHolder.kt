/*
 * Holds the views of a comment list's header row: counts, like controls, a centre like icon and
 * the title bar. All are looked up once by id when the holder is created, so binding code can
 * reach them directly instead of searching on each bind.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class CommentHeadHolder(view: View) : BaseViewHolder(view) {
    val tvCommentCount = view.findViewById<TextView>(R.id.tvCommentCount)
    val tvViewCount = view.findViewById<TextView>(R.id.tvViewCount)
    val llClickGood = view.findViewById<LinearLayout>(R.id.llClickGood)
    val tvGood = view.findViewById<TextView>(R.id.tvGood)
    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
    val ivGoodCenter =view.findViewById<ImageView>(R.id.ivGoodCenter)
    val rlTitle =view.findViewById<RelativeLayout>(R.id.rlTitle)
}
