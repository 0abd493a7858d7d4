/*
 * Sends a reply to parentItem when the view is tapped. Empty input shows a toast and stops there.
 * Otherwise the activity's image submission result is flat-mapped into the post request, and
 * results are observed on the main thread so the consumer can update views. Any error only hides
 * the loader.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.EditText
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class WillCommentClickListener(
    private val activity: PKMatchDetailActivity,
    private val parentItem: CommunityCommentItem
) : View.OnClickListener {

    override fun onClick(it: View?) {
        val inputContent = activity.findViewById<EditText>(R.id.etComment).text.toString()
        // Only an empty string is refused; text made only of spaces is still sent.
        if (inputContent.isEmpty()) {
            activity.showToast("还没有填写评论")
            return
        }
        activity.submitImage()
            .flatMap(
                CommentSubmitMapper(
                    activity,
                    parentItem,
                    inputContent
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                CommentResultConsumer(
                    activity = activity,
                    parentItem = parentItem,
                    inputContent = inputContent
                ),
                CommentErrorConsumer(activity)
            )
    }
}
