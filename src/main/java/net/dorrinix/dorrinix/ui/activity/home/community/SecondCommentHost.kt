/*
 * The adapter calls this host to start a reply to a given comment.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

interface SecondCommentHost {

    fun willComment(parentComment: CommunityCommentItem)
}
