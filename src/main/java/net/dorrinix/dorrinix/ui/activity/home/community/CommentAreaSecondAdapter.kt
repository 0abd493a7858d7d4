/*
 * Lists a comment thread where row 0 is the main comment and every later row is a reply. The first
 * row uses CommentHolder and forwards like and reply taps to the AreaHost. Reply rows use
 * CommentSecondHolder, fill in name, avatar and styled text, and forward reply taps through
 * willComment. The view type is chosen only by position, so mList must keep the main comment at
 * index 0.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.area.CommentHolder
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class CommentAreaSecondAdapter(
    val mList: ArrayList<CommunityCommentItem>,
    val host: AreaHost
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var TYPE_FIRST = 0
    private val TYPE_SECOND = 1

    /**
     * Position alone decides the type; for example, a list of 3 gives types 0, 1, 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_FIRST
        } else {
            TYPE_SECOND
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_FIRST) {
            CommentHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
            )
        } else {
            CommentSecondHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_discuss_comment_second, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        val context = holder.itemView.context
        if (position == 0) {
            // The cast holds because type 0 always gets a CommentHolder in onCreateViewHolder.
            holder as CommentHolder
            holder.bindView(item)
            holder.llClickGood.setOnClickListener {
                // The tapped container is handed over with the item, leaving the like handling to
                // the host.
                host.clickGoodUserComment(item, holder.llClickGood)
            }
            holder.ivComment.setOnClickListener {
                host.willComment(item)
            }
        } else {
            holder as CommentSecondHolder
            holder.bindView(item)
            holder.ivComment.loadRes(R.drawable.iv_comment_community)
            holder.tvName.text = item.nickName
            holder.ivHead.loadUrl(item.headImgUrl)
            if (item.comment.isNullOrEmpty()) {
                holder.tvComment.visibility = View.GONE
            } else {
                holder.tvComment.visibility = View.VISIBLE
                val spanText =
                    if (item.commentLevel == 1) {
                        RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()
                    } else if (item.rootCommentId != null && item.rootCommentId == item.parentCommentId) {
                        RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()
                    } else {
                        RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .createSpannableString(
                                "@${item.parentName}:",
                                holder.tvComment.resources.getColor(R.color.colorPrimary)
                            )
                            .createSpannableString(item.parentComment ?: "")
                            .build()
                    }
                holder.tvComment.text = spanText
            }
            // Rows without a userId keep their space but hide and disable the reply icon, so the
            // click listener below cannot fire.
            if (item.userId.isNullOrEmpty()) {
                holder.ivComment.visibility = View.INVISIBLE
                holder.ivComment.isEnabled = false
            } else {
                holder.ivComment.visibility = View.VISIBLE
                holder.ivComment.isEnabled = true
            }
            holder.ivComment.setOnClickListener {
                host.willComment(item)
            }
            // The tvMore view is always hidden for reply rows in this list.
            holder.tvMore.setVisibility(false)
        }
    }
}
