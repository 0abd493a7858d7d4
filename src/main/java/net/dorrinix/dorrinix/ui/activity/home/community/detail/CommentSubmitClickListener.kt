/*
 * Posts a new comment or a reply from the text box and any chosen media, then updates the
 * activity's comment list. chooseImageData is uploaded by submitImage(), and its result feeds
 * loadSubmitObservable along with the parent and root ids. The server reply is handled on the main
 * thread, where the status picks the outcome: "1" inserts the comment, "0" only clears input, and
 * any other value reopens the input dialog. The list, the chosen media, the draft map and the
 * adapter all belong to the activity.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import android.text.TextUtils
import android.view.View
import android.widget.EditText

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class CommentSubmitClickListener(private val activity: CommunityDetailBaseActivity,
                                 private val etComment: EditText?,
                                 private val parentComment: CommunityCommentItem?) : View.OnClickListener {
    override fun onClick(v: View) {
        val content = etComment?.text.toString()
        // A null parentComment, or one with no commentId, means a top-level comment, which may be
        // sent with empty text if media was chosen. A reply always needs text.
        if (parentComment?.commentId == null) //一级评论
        {
            if (TextUtils.isEmpty(content) && activity.chooseImageData.isEmpty()) {
                activity.showToast("还没有填写评论")
                return
            }
        } else {
            if (TextUtils.isEmpty(content)) {
                activity.showToast("还没有填写评论")
                return
            }
        }
        // True when at least one chosen item is a video.
        val isVideo = activity.chooseImageData.firstOrNull { it.video } != null
        activity.showLoadView()
        // The upload result o is passed on as the media argument, and a missing parent gives empty
        // strings for both the parent and root ids.
        activity.submitImage().flatMap { o ->
            activity.loadSubmitObservable(parentComment?.commentId
                    ?: "", parentComment?.rootCommentId ?: "", content, o, isVideo)
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<ResponseDomain<CommunityCommentCommit>> {
            activity.hideLoadView()
            val netDomain = it!!.data
            if (it.isSuccess && netDomain != null) {
                if (netDomain.status == "1") { //发表成功

                    activity.showToast(netDomain.info!!)

                    netDomain.parentComment = parentComment?.comment
                    netDomain.commentOrg = content
                    netDomain.parentName = parentComment?.nickName
                    netDomain.groupIndex = parentComment?.groupIndex ?: 0
                    // The index is -1 when parentComment is null or not in the list, so the
                    // comment is added as level 1 at the top.
                    val index = activity.commentList.indexOfFirst { item -> item == parentComment }
                    if (index == -1) {
                        netDomain.commentLevel = 1
                        activity.commentList.add(0, netDomain)
                    } else {
                        parentComment?.isRemark = 1
                        parentComment?.comentNum = "1"
                        if (parentComment?.commentLevel != null) {
                            // A parent at level 2 gives 3. If the parent's level is null, the new
                            // comment's level is left as the server sent it.
                            netDomain.commentLevel = (parentComment?.commentLevel ?: 1) + 1
                        }
                        if (netDomain.comentNum == null || netDomain.comentNum!!.isEmpty())
                            netDomain.comentNum = "1"

                        // Placed directly after its parent.
                        activity.commentList.add(index + 1, netDomain)
                    }

                    activity.mAdapter.notifyDataSetChanged()
                    // Clears the saved draft under "id" plus commentId. For a top-level comment
                    // the key becomes "idnull".
                    activity.comment.put("id" + parentComment?.commentId, "")
                    activity.chooseImageData.clear()
                    activity.dismissInputDialog()
                }
                else if (netDomain.status == "0") {
                    activity.showToast(netDomain.info!!)
                    activity.comment.put("id" + parentComment?.commentId, "")
                    activity.chooseImageData.clear()
                    etComment?.setText("")
                    activity.dismissInputDialog()

                } else {
                    // The dialog is reopened for the same parent so the user can retry.
                    activity.showToast(netDomain.info!!)
                    activity.dismissInputDialog()
                    activity.showInputTextMsgDialog(parentComment)
                }
            } else {
                activity.showToast(it.msg)

            }

        }, Consumer<Throwable> {
            // A failed request only hides the loader and shows no message.
            activity.hideLoadView()
        })
    }
}
