package net.dorrinix.dorrinix.ui.activity.home.community

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

class CommunityCommentSecondActivity : SecondCommentActivity() {

    /**
     * Only the adapter differs from SecondCommentActivity; the host and list are passed straight
     * through.
     */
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
