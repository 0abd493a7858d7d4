/*
 * Declares what an implementer supplies: the post id, the original comment list, a FragmentManager
 * and a message outlet. It also declares like, comment and left/right button actions whose
 * outcomes come back through the passed callbacks.
 */
package net.dorrinix.dorrinix.ui.activity

import androidx.fragment.app.FragmentManager
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

interface CommentAdapterHost {
    fun getPostId(): String

    fun clickRightButton(comment: Boolean, success: () -> Unit)

    fun goodArticle(isLike: Int, success: (Boolean) -> Unit)

    fun clickLeftButton(comment: Boolean, success: () -> Unit)

    fun fragmentManager(): FragmentManager

    fun goodComment(item: CommunityCommentItem, success: (Boolean) -> Unit)

    fun willComment(parentItem: CommunityCommentItem)

    fun getOriginList(): List<CommunityCommentItem>

    fun showMsg(s: String)

}
