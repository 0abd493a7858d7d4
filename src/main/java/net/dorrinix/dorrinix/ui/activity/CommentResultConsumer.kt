/*
 * Handles the server's answer to a reply posted under a comment, and always hides the loader
 * first. On status "1" it adds the new comment to its group in originList, raises the reply
 * counts, inserts it into the flat commentList that the adapter shows, and resets the input panel.
 * Status "0" only resets the panel. Any other status, or a failed response, only shows a toast.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.functions.Consumer
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class CommentResultConsumer(
    private val activity: PKMatchDetailActivity,
    private val parentItem: CommunityCommentItem,
    private val inputContent: String
) : Consumer<ResponseDomain<CommunityCommentCommit>> {

    override fun accept(result: ResponseDomain<CommunityCommentCommit>) {
        activity.hideLoadView()
        if (result.isSuccess && result.data != null) {
            if (result.data!!.status == "1") {
                activity.showToast(result.data!!.info)

                val commentItem = result.data!!
                // groupIndex selects the top-level comment group. The new item becomes the last of
                // its children, so its index equals the child count before the add.
                val parentGroup = activity.originList[parentItem.groupIndex]
                if (parentGroup.children == null)
                    parentGroup.children = mutableListOf()
                commentItem.parentComment = parentItem.comment
                commentItem.commentOrg = inputContent
                commentItem.parentName = parentItem.nickName
                commentItem.groupIndex = parentItem.groupIndex
                commentItem.index = parentGroup.children!!.size
                parentGroup.children!!.add(commentItem)

                var index = 0

                // Counts rows in groups 0 through groupIndex: one per group, plus its children
                // when it has any. Example: group 0 with 2 children and parent group 1 now holding
                // 1 child give 3 + 2 = 5. The insert below then lands at 4, just after the
                // parent's last child, when commentList lists each group followed by its children.
                activity.originList.slice(0 until (parentItem.groupIndex + 1)).forEach {
                    index += if (it.children != null && it.children!!.isNotEmpty()) it.children!!.size + 1
                    else
                        1
                }

                // The group's reply count is kept as a numeric string, and an empty or null count
                // starts at "1".
                if (!parentGroup.comentNum.isNullOrEmpty()) {
                    parentGroup.comentNum = "${parentGroup.comentNum.toInt() + 1}"
                } else {
                    parentGroup.comentNum = "1"
                }

                if (!commentItem.comentNum.isNullOrEmpty()) {
                    commentItem.comentNum = "${commentItem.comentNum.toInt() + 1}"
                } else {
                    commentItem.comentNum = "1"
                }

                activity.commentList.add(index - 1, commentItem)

                // The whole adapter is refreshed because the insert shifts every later row.
                activity.adapter.notifyDataSetChanged()

                // Clears the draft kept under this parent comment's id key and the chosen images,
                // then hides the editing views and empties the input.
                activity.comment["id${parentItem.commentId}"] = ""
                activity.chooseImageData.clear()
                activity.findViewById<RecyclerView>(R.id.imageRecyclerImage).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvShadow).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.rlComment).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlCommentEdit).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.llPoint).visibility = View.GONE
                activity.findViewById<EditText>(R.id.etComment).setText("")
            } else if (result.data!!.status == "0") {
                activity.showToast(result.data!!.info)
                activity.comment["id${parentItem.commentId}"] = ""
                activity.chooseImageData.clear()
                activity.findViewById<RecyclerView>(R.id.imageRecyclerImage).visibility = View.GONE
                activity.findViewById<TextView>(R.id.tvShadow).visibility = View.GONE
                activity.findViewById<LinearLayout>(R.id.rlComment).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.rlCommentEdit).visibility = View.GONE
                activity.findViewById<RelativeLayout>(R.id.llPoint).visibility = View.GONE
                activity.findViewById<EditText>(R.id.etComment).setText("")
            } else {
                activity.showToast(result.data!!.info)
            }
        } else {
            activity.showToast(result.msg)
        }
    }
}
