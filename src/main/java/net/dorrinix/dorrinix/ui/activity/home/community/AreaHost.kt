/*
 * Extends the reply callbacks with a handler for tapping like on a user comment.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.widget.LinearLayout

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

interface AreaHost : SecondCommentHost {
    fun clickGoodUserComment(item: CommunityCommentItem, view: LinearLayout)
}
