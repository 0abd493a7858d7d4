/*
 * Second-level comment screen registered with ARouter under the communityCommentSecond path. It
 * inherits its behaviour from SecondCommentActivity and only chooses the adapter, a
 * CommentDiscussSecondAdapter built over the comment list and host that the base class passes in.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import com.alibaba.android.arouter.facade.annotation.Route
import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

@Route(path = communityCommentSecond)
class CommunityCommentSecondActivity : SecondCommentActivity() {

    override fun contentAdapter(
        commentHost: SecondCommentHost,
        commentList: ArrayList<CommunityCommentItem>
    ): RecyclerView.Adapter<*> {
        return CommentDiscussSecondAdapter(
            commentList,
            commentHost
        )

    }

}
