/*
 * Opens the reply input dialog for the loaded comment when the comment entry in the bottom sheet
 * is tapped.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

internal class CommentReplyClickListener(
    private val outer: CommentsLoadConsumer,
    private val response: ResponseDomain<CommunityCommentItem>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        outer.activity.initInputTextMsgDialog(response.data)
    }
}
