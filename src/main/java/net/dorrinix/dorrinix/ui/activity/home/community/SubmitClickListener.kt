/*
 * Handles the send tap on the comment input. It rejects empty text with a toast, shows the loading
 * view, and then chains the activity's image submit into the comment request built by
 * CommentSubmitMapper. Results are delivered on the main thread to SubmitResultConsumer, and
 * errors go to SubmitErrorConsumer. The input views and the parent comment held here are read by
 * those consumers to update and clear the input.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.android.schedulers.AndroidSchedulers

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

internal class SubmitClickListener(
    val activity: SecondCommentActivity,
    val etComment: EditText?,
    val parentComment: CommunityCommentItem?,
    val imageRecyclerImage: RecyclerView?,
    val tvShadow: View?
) : View.OnClickListener {

    override fun onClick(view: View) {
        //获取评论文字内容
        val content = etComment?.text.toString()
        if (content.isEmpty()) {
            activity.showToast("还没有填写评论")
            return
        }
        //先上传图片，再提交评论
        activity.showLoadView()
        activity.submitImage()
            .flatMap(CommentSubmitMapper(this, content))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                SubmitResultConsumer(this, content),
                SubmitErrorConsumer(this)
            )
    }
}
