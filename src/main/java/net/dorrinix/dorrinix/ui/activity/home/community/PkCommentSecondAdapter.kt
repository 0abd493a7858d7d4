/*
 * Shows one comment thread in a RecyclerView. Position 0 is the top-level comment, with a like
 * toggle and a reply button; every later position is a reply row whose text is built with
 * RichTextBuilder. Likes and replies are passed to the host. A like changes the item's fields in
 * place once the host's callback runs, and the row is then redrawn. The view type depends only on
 * position, so mList[0] must be the top-level comment.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.PkMatchDetailCommentSecondVH
import net.dorrinix.dorrinix.ui.activity.PkMatchDetailMainCommentVH
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class PkCommentSecondAdapter(
    val mList: ArrayList<CommunityCommentItem>,
    val host: PkSecondCommentHost
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * typeFirst is the view type for position 0 and typeSecond for all other rows;
     * onCreateViewHolder inflates a layout based on these values.
     */
    private var typeFirst = 0
    private val typeSecond = 1


    /**
     * A list of size 4 gives one main-comment row and three reply rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            typeFirst
        } else {
            typeSecond
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val mContext = parent.context

        return if (viewType == typeFirst) {
            val view =
                LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_pk_detail_comment_first, parent, false)
            PkMatchDetailMainCommentVH(
                view
            )

        } else {
            val view =
                LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.item_pk_detail_comment_second, parent, false)
            PkMatchDetailCommentSecondVH(
                view
            )
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = mList[position]
        val mContext = holder.itemView.context
        // This check matches getItemViewType, so at position 0 the holder is the
        // PkMatchDetailMainCommentVH created for typeFirst and the cast holds.
        if (position == 0) {
            //一级评论
            val mainVh = holder as PkMatchDetailMainCommentVH
            mainVh.bindView(item)
            //点赞
            fun updateGood() {
                if (item.isLikeBtn == 1) {
                    // mutate() lets this tint change only this drawable instance, not other users
                    // of the same resource.
                    val drawable = mainVh.tvComment.resources.getDrawable(
                        R.drawable.iv_good
                    ).mutate()
                    DrawableCompat.setTint(
                        drawable,
                        mainVh.tvComment.resources.getColor(R.color.colorPrimary)
                    )
                    mainVh.tvGood.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
                    mainVh.tvGood.setTextColor(
                        mainVh.tvComment.resources.getColor(R.color.colorPrimary)
                    )
                } else {
                    val drawable =
                        mainVh.tvComment.resources.getDrawable(R.drawable.iv_good)
                            .mutate()
                    DrawableCompat.setTint(
                        drawable,
                        mainVh.tvComment.resources.getColor(R.color.color_999999)
                    )
                    mainVh.tvGood.setTextColor(
                        mainVh.tvComment.resources.getColor(R.color.color_999999)
                    )
                    mainVh.tvGood.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )

                }
                mainVh.tvGood.text = item.likeBtn.toString()
            }
            updateGood()
            // The count changes only when the host invokes the callback: likeBtn 5 with isLike
            // true becomes 6 and isLikeBtn becomes 1, and false turns 5 into 4 and isLikeBtn into
            // 0.
            mainVh.tvGood.setOnClickListener {
                host.goodComment(item) { isLike ->
                    if (isLike) {
                        item.likeBtn++
                        item.isLikeBtn = 1
                    } else {
                        item.likeBtn--
                        item.isLikeBtn = 0
                    }
                    updateGood()
                }

            }
            //回复一级评论
            mainVh.ivComment.setOnClickListener {
                host.willComment(item)

            }
        } else {
            //二级评论
            val subVh = holder as PkMatchDetailCommentSecondVH

            subVh.bindView(item)
            subVh.ivComment.loadRes(R.drawable.iv_comment_community)
            subVh.tvName.text = item.nickName
            subVh.ivHead.loadUrl(item.headImgUrl)
            //如果 没有内容  则不显示 tvComment
            if (item.comment == null || item.comment!!.isEmpty()) {
                subVh.tvComment.visibility = View.GONE
            } else {
                subVh.tvComment.visibility = View.VISIBLE

                // There are three cases. For commentLevel 1, only commentOrg is shown. For a
                // non-null rootCommentId equal to parentCommentId, only commentOrg is shown.
                // Otherwise commentOrg is followed by "@parentName:" in the primary color and then
                // parentComment, so a parentName of "Ann" inserts "@Ann:" between the two texts.
                val spaceStringBuild =
                    if (item.commentLevel == 1) {

                        //如果是二级评论
                        RichTextBuilder
                            .clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()

                    } else if (item.rootCommentId != null && item.rootCommentId == item.parentCommentId) {
                        //如果是二级评论  但是 根id和 父id相同    说明 是对二级评论的 评论 不需要标头
                        RichTextBuilder
                            .clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()
                    } else {
                        //三级评论
                        //头部 略缩  只显示一个@xx 后接回复评论 文字是 原评论文字
                        RichTextBuilder
                            .clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .createSpannableString(
                                "@" + item.parentName + ":",
                                subVh.tvComment.resources.getColor(R.color.colorPrimary)
                            )
                            .createSpannableString(item.parentComment ?: "")
                            .build()
                    }
                subVh.tvComment.text = spaceStringBuild
            }
            //评论二级评论
            if (item.userId.isNullOrEmpty()) {
                subVh.ivComment.visibility = View.INVISIBLE
                subVh.ivComment.isEnabled = false
            } else {
                subVh.ivComment.visibility = View.VISIBLE
                subVh.ivComment.isEnabled = true
            }
            subVh.ivComment.setOnClickListener {
                host.willComment(item)
            }
            // The more button is hidden on every reply row.
            subVh.tvMore.setVisibility(false)

        }


    }


}
