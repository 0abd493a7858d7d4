/*
 * Looks up the header views of a discussion comment list once, when the holder is built, so
 * binding code can read them as fields. Fields typed through findViewById<T> hold null when an id
 * is absent from the layout. ivGoodCenter is declared as a non-null ImageView, so a missing
 * ivGoodCenter id throws while the holder is being constructed.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder

class DiscussCommentHeadHolder(view: View) :
    BaseViewHolder(view) {
    val tvCommentCount = view.findViewById<TextView>(R.id.tvCommentCount)
    val tvViewCount = view.findViewById<TextView>(R.id.tvViewCount)
    val llClickGood = view.findViewById<LinearLayout>(R.id.llClickGood)
    val tvGood = view.findViewById<TextView>(R.id.tvGood)
    val ivGood = view.findViewById<ImageView>(R.id.ivGood)
    val ivGoodCenter: ImageView = view.findViewById(R.id.ivGoodCenter)
    val rlTitle = view.findViewById<RelativeLayout>(R.id.rlTitle)
}
