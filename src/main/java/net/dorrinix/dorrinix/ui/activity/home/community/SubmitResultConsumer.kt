/*
 * Handles the server's answer to a submitted comment on the main thread, and hides the loading
 * view first in every case. The data status then chooses one of three paths. Status "1" adds the
 * new reply to the list and clears the draft. Status "0" clears the draft only. Any other status
 * reopens the input dialog for the same parent.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View

import io.reactivex.functions.Consumer

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentCommit

internal class SubmitResultConsumer(
    private val outer: SubmitClickListener,
    private val content: String
) : Consumer<ResponseDomain<CommunityCommentCommit>> {

    override fun accept(t: ResponseDomain<CommunityCommentCommit>) {
        outer.activity.hideLoadView()

        if (t.isSuccess && t.data != null) {
            if (t.data!!.status == "1") {
                outer.activity.showToast(t.data!!.info)
                val commentItem = t.data
                commentItem?.parentComment = outer.parentComment?.comment
                commentItem?.commentOrg = content
                commentItem?.parentName = outer.parentComment?.nickName
                commentItem?.groupIndex = outer.parentComment?.groupIndex ?: 0
                outer.activity.commentList.add(outer.activity.commentList.size, commentItem!!)
                // The title uses the full list size, so a list of four items grows to five and
                // shows 回复(5).
                outer.activity.setDialogTitle("回复(${outer.activity.commentList.size})")
                outer.activity.recyclerView.adapter?.notifyDataSetChanged()
                //清空评论内容
                outer.activity.comment.put("id" + outer.parentComment?.commentId, "")
                outer.activity.chooseImageData.clear()
                outer.imageRecyclerImage?.visibility = View.GONE
                outer.tvShadow?.visibility = View.GONE
                //清空输入框中 内容
                outer.etComment?.setText("")
                outer.activity.dismissInputDialog()
            } else if (t.data!!.status == "0") {
                outer.activity.showToast(t.data!!.info)
                //清空评论内容
                outer.activity.comment.put("id" + outer.parentComment?.commentId, "")
                outer.activity.chooseImageData.clear()
                outer.imageRecyclerImage?.visibility = View.GONE
                outer.tvShadow?.visibility = View.GONE
                //清空输入框中 内容
                outer.etComment?.setText("")
                outer.activity.dismissInputDialog()
            } else {
                outer.activity.showToast(t.data!!.info)
                outer.activity.dismissInputDialog()
                outer.activity.showInputTextMsgDialog(outer.parentComment)
            }
        } else {
            // A failed response, or one without data, only shows the response message.
            outer.activity.showToast(t.msg)
        }
    }
}
