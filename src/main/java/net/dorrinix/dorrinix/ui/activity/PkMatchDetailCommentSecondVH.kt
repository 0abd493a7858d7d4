/*
 * Holder for a second-level comment row that only looks up its avatar, name, comment and more
 * views by id; any binding comes from CommunityCommentBaseVH.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityCommentBaseVH

class PkMatchDetailCommentSecondVH(view: View) : CommunityCommentBaseVH(view) {

    val ivHead = view.findViewById<ImageView>(R.id.ivHead)
    val tvName = view.findViewById<TextView>(R.id.tvName)
    val ivComment = view.findViewById<ImageView>(R.id.ivComment)
    val tvComment = view.findViewById<TextView>(R.id.tvComment)
    val tvMore = view.findViewById<TextView>(R.id.tvMore)
}
