/*
 * Shows a discussion thread: row 0 is the main comment in a MainCommentHolder, and later rows are
 * CommentSecondHolder replies. Only reply taps reach the host, through
 * SecondCommentHost.willComment. This list has no like callback, and the reply rows' tvMore is not
 * touched here.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class CommentDiscussSecondAdapter(
    val mList: ArrayList<CommunityCommentItem>,
    val host: SecondCommentHost
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var TYPE_FIRST = 0
    private val TYPE_SECOND = 1

    /**
     * The type depends only on position, so index 0 must hold the main comment; for example, a
     * list of size 1 gives just the head row.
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
            MainCommentHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_discuss_comment,
                    parent,
                    false
                )
            )
        } else {
            CommentSecondHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_discuss_comment_second, parent, false)
            )
        }
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mList[position]
        if (position == 0) {
            // Type 0 always gets a MainCommentHolder from onCreateViewHolder, which is what makes
            // this cast hold.
            holder as MainCommentHolder
            holder.bindView(item)
            holder.ivComment.setOnClickListener {
                host.willComment(item)
            }
        } else {
            holder as CommentSecondHolder
            holder.bindView(item)
            // Each bind overwrites the icon, name and avatar, so a recycled row does not show the
            // previous item's values.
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
            // 没有用户id时不可回复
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
        }
    }
}
