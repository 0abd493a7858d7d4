package net.dorrinix.dorrinix.ui.activity.home.community.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

/**
 * Base of the comment rows (main comments and replies); each row binds its comment in bindView.
 */
abstract class CommunityCommentBaseVH(view: View) : RecyclerView.ViewHolder(view) {

    open fun bindView(item: CommunityCommentItem) {
    }
}
