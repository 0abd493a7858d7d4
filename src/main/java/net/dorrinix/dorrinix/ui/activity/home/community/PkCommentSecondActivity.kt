/*
 * Second-level comment screen reached through the pkCommentSecond route; it reuses
 * SecondCommentActivity but supplies PkCommentSecondAdapter, passing itself as the
 * PkSecondCommentHost. Liking sends pkCommentGood with the toggled flag behind a loading view, and
 * it calls the callback only on success; on failure it shows the server message.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

@Route(path = pkCommentSecond)
class PkCommentSecondActivity : SecondCommentActivity(), PkSecondCommentHost {

    override fun goodComment(item: CommunityCommentItem, success: (good: Boolean) -> Unit) {
        // isLikeBtn 1 means already liked, so flag "0" unlikes and success then receives false.
        val flag = if (item.isLikeBtn == 1) "0" else "1"
        val params = paramsOf("flag" to flag, "articleId" to postId, "commentId" to item.commentId)
        showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).pkCommentGood(params))
            .subscribeP(this) {
                hideLoadView()
                if (it.isSuccess) {
                    success(flag == "1")
                } else {
                    showToast(it.msg ?: "")
                }
            }
    }

    override fun contentAdapter(commentHost: SecondCommentHost, commentList: ArrayList<CommunityCommentItem>): RecyclerView.Adapter<*> {
        return PkCommentSecondAdapter(commentList, this)
    }


}
