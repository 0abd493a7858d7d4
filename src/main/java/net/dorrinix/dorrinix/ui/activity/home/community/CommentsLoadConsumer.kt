/*
 * Refills the activity's comment list from a loaded comment response, putting the comment itself
 * first and its children after it, then refreshes the dialog title and the adapter. It then shows
 * or hides the bottom sheet's comment entry, depending on whether the loaded comment has a user
 * id. When the entry is shown, tapping it opens a reply to that comment through
 * CommentReplyClickListener.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.LinearLayout

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenHeight

internal class CommentsLoadConsumer(
    val activity: SecondCommentActivity
) : Consumer<ResponseDomain<CommunityCommentItem>> {
    override fun accept(it: ResponseDomain<CommunityCommentItem>) {
        // A failed response, or one with no data, leaves the list, title and entry unchanged.
        if (it.isSuccess && it.data != null) {
            activity.commentList.clear()
            activity.commentList.add(it.data!!)
            if (it.data?.children != null)
                activity.commentList.addAll(it.data!!.children!!)
            // The title counts only the replies and leaves out the first item, so a comment with
            // three children shows 回复(3).
            activity.setDialogTitle("回复(${activity.commentList.size - 1})")
            activity.bottomSheetAdapter?.notifyDataSetChanged()

            if (it.data?.userId.isNullOrEmpty()) {
                activity.bottomSheetDialog?.findViewById<View>(R.id.flComment)?.visibility = View.GONE

                //隐藏评论入口，recyclerView高度设为屏幕高度减去44dp
                val layoutParams = activity.recyclerView.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = activity.getScreenHeight() - activity.dp2px(44f)
                activity.recyclerView.layoutParams = layoutParams
            } else {
                // The listener is set again on every successful load, so it always refers to the
                // latest response.
                activity.bottomSheetDialog?.findViewById<View>(R.id.flComment)?.visibility = View.VISIBLE
                activity.bottomSheetDialog?.findViewById<View>(R.id.flComment)
                    ?.setOnClickListener(CommentReplyClickListener(this, it))
            }
        }
    }

}
