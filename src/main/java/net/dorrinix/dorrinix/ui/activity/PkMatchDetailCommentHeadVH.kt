/*
 * Holder for the comment header row that exposes only its comment-count text.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.R

class PkMatchDetailCommentHeadVH(view: View) : PkMatchDetailVH(view) {

    val tvCommentCount: TextView = view.findViewById(R.id.tvCommentCount)
}
