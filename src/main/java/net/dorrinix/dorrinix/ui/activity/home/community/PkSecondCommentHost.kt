/*
 * Extends the reply host with a like action; the host reports the new like state through success.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

interface PkSecondCommentHost : SecondCommentHost {
    fun goodComment(item: CommunityCommentItem, success: (isLike: Boolean) -> Unit)
}
