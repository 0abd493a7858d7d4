/*
 * View holder for a second-level comment row. It finds the avatar, name, comment image, comment
 * text and "more" views once, so binding code can reuse them for each row.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityCommentBaseVH

class CommentSecondHolder(view: View) : CommunityCommentBaseVH(view) {
    /**
     * Each lookup is assigned to a non-null type, so construction throws if the inflated layout
     * lacks any of these ids.
     */
    val ivHead: ImageView = view.findViewById(R.id.ivHead)
    val tvName: TextView = view.findViewById(R.id.tvName)
    val ivComment: ImageView = view.findViewById(R.id.ivComment)
    val tvComment: TextView = view.findViewById(R.id.tvComment)
    val tvMore: TextView = view.findViewById(R.id.tvMore)
}
