/*
 * Drives a RecyclerView for a community post detail page: a post header, a web view that loads the
 * post URL, a comment header with like controls, then one row per entry in mList, shown as either
 * a top-level or a second-level comment. Until the web page reports that it has finished loading,
 * only the first two rows exist. After that, isLoadFinish flips and the whole list rebinds.
 * Subclasses supply the header data through getDetailData and set the fixed row count through
 * itemCountWithoutList. That count fixes both where the comment header sits and the offset into
 * mList. Like, reply and open-replies actions are handed to the host view.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.base.postMain
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.community.CommentSecondHolder
import net.dorrinix.dorrinix.ui.activity.home.community.DiscussCommentHeadHolder
import net.dorrinix.dorrinix.ui.activity.home.community.MainCommentHolder
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityDetailHeadHolder
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityWebViewHolder
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

abstract class CommunityDetailBaseAdapter(val mList: ArrayList<CommunityCommentItem>, private val host: CommunityDetailBaseHostView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored by setDetail, but binding reads the header through getDetailData, not this field.
     */
    var detailDta: CommunityData? = null
        private set

    /**
     * Makes the web view load its URL at most once, since notifyDataSetChanged rebinds position 1
     * again after loading ends.
     */
    private var isLoad: Boolean = false
    /**
     * Set true only from the web view's load-finish callback; it gates getItemCount.
     */
    internal var isLoadFinish: Boolean = false
    /**
     * View type ids. typeComment has no branch of its own in onCreateViewHolder and is served by
     * the else branch.
     */
    private val typeWebView = 0
    private val typeCommunityHead = 1
    private val typeCommentHead = 2
    private val typeComment = 3
    private val typeCommentSecond = 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            typeWebView -> {
                val webView = SZWebView(parent.context)
                webView.setBackgroundColor(parent.context.resources.getColor(R.color.white))
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the page fills the width minus
                // 28dp on each side.
                val params = RecyclerView.LayoutParams(-1, -2)
                params.leftMargin = webView.dp2px(28f)
                params.rightMargin = webView.dp2px(28f)
                webView.layoutParams = params
                return CommunityWebViewHolder(webView)
            }

            typeCommunityHead -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_community_head, parent, false)
                return CommunityDetailHeadHolder(view)
            }

            typeCommentHead -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_discuss_comment_head, parent, false)
                return DiscussCommentHeadHolder(view)
            }


            typeCommentSecond -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discuss_comment_second, parent, false)
                return CommentSecondHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discuss_comment, parent, false)
                return MainCommentHolder(view)
            }
        }
    }

    /**
     * Number of fixed rows before the comments; the last of them is the comment header.
     */
    open fun itemCountWithoutList() = 3

    /**
     * With 5 comments and the default 3 fixed rows, the count is 8 once loaded; before that it is
     * 2 (post header and web view).
     */
    override fun getItemCount(): Int = if (isLoadFinish) mList.size + itemCountWithoutList() else 2

    /**
     * The comment-header check comes before the position 1 check. If a subclass returned 2 fixed
     * rows, position 1 would become the comment header instead of the web view.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return typeCommunityHead
        if (adapterCenterPosition() == position) return typeCommentHead
        if (position == 1) return typeWebView

        // With 3 fixed rows, position 3 maps to mList[0].
        val item = mList[adapterItemListPosition(position)]
        return if (!item.isFirstLevelComment()) typeCommentSecond else typeComment
    }

    override fun onBindViewHolder(helper: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val detail = getDetailData()
        if (type == typeWebView) {
            detail?.let { data ->
                val webHolder = helper as CommunityWebViewHolder
                // With an empty or null URL nothing loads, so isLoadFinish stays false and only
                // two rows show.
                if (!isLoad && !data.url.isNullOrEmpty()) {
                    isLoad = true
                    val itemView = webHolder.itemView as SZWebView
                    itemView.loadWebUrl(data.url)
                    itemView.setOnLoadFinishListener {
                        // Runs 50 ms later on the main thread. The full notifyDataSetChanged is
                        // needed because the count jumps from 2 to mList.size plus the fixed rows.
                        postMain(Runnable {
                            isLoadFinish = true
                            notifyDataSetChanged()
                        }, 50)
                    }
                }
            }
        } else if (type == typeCommunityHead) {
            detail?.let { head ->
                val holder = helper as CommunityDetailHeadHolder
                holder.bindData(head)
            }

        } else if (type == typeCommentHead) {
            // Hides the comment header while no header data is available.
            if (detail == null) {
                helper.itemView.setVisibility(false)
            } else {
                helper.itemView.setVisibility(true)
                detail.let { head ->
                    val holder = helper as DiscussCommentHeadHolder
                    holder.tvCommentCount.text = "总评论" + head.commentNum
                    // The title row only shows when at least one comment exists.
                    if (mList.size == 0) holder.rlTitle.visibility = View.GONE else holder.rlTitle.visibility = View.VISIBLE

                    // Tells the host whether commenting is enabled (isComment equal to "1") and
                    // how many comments are loaded.
                    host.showComment(head.isComment == "1", mList.size)

                    holder.tvViewCount.text = "${head.browseNum}"
                    updateHeadGood(holder, head)

                    // Toggles the like. The host gets the current state as a string, and its
                    // callback returns the new state, which is applied locally without a reload.
                    holder.llClickGood.setOnClickListener {
                        host.clickGood("${head.isLikeBtn}") {
                            head.isLikeBtn = it
                            if (it == 0) {
                                // Clamped so the count stays in range: 0 minus 1 stays 0, and an
                                // increment always yields at least 1.
                                head.likeNum--
                                if (head.likeNum < 0) head.likeNum = 0
                            } else {
                                head.likeNum++
                                if (head.likeNum <= 0) head.likeNum = 1
                            }
                            updateHeadGood(holder, head)
                        }
                    }
                    holder.ivGoodCenter.setOnClickListener {
                        // The centre icon can only add a like; when the post is already liked it
                        // just shows a toast.
                        if (head.isLikeBtn == 1)
                            host.showToast("已点赞")
                        else
                            host.clickGood("${head.isLikeBtn}") {
                                head.isLikeBtn = it
                                if (it == 0) {
                                    head.likeNum--
                                    if (head.likeNum < 0) head.likeNum = 0
                                } else {
                                    head.likeNum++
                                    if (head.likeNum <= 0) head.likeNum = 1
                                }
                                updateHeadGood(holder, head)
                            }
                    }
                }
            }

        } else if (type == typeCommentSecond) {
            val item = mList[adapterItemListPosition(position)]
            val holder = helper as CommentSecondHolder
            holder.tvName.text = item.nickName
            holder.ivHead.loadUrl(item.headImgUrl)
            if (item.comment.isNullOrEmpty()) {
                holder.tvComment.visibility = View.GONE
            } else {
                holder.tvComment.visibility = View.VISIBLE
                // Level 1 shows only the comment text. Deeper replies also append "@parentName:"
                // in the primary colour plus the parent's text, unless the parent is the root
                // comment.
                val span = if (item.commentLevel == 1) {
                    RichTextBuilder.clear().createSpannableString(item.commentOrg ?: "").build()
                } else {
                    val rootCommentId = item.rootCommentId
                    if (rootCommentId == null || rootCommentId != item.parentCommentId) {
                        RichTextBuilder.clear()
                                .createSpannableString(item.commentOrg ?: "")
                                .createSpannableString("@" + item.parentName + ":", holder.tvComment.resources.getColor(R.color.colorPrimary))
                                .createSpannableString(item.parentComment ?: "")
                                .build()
                    } else {
                        RichTextBuilder.clear().createSpannableString(item.commentOrg ?: "").build()
                    }
                }
                holder.tvComment.text = span
            }
            holder.ivComment.visibility = View.GONE
            holder.tvMore.setVisibility(true)
            holder.tvMore.text = "共 " + item.comentNum + " 条回复 >"

            // Tapping anywhere on the row acts like tapping the reply-count link.
            holder.itemView.setOnClickListener { holder.tvMore.performClick() }
            holder.tvMore.setOnClickListener {
                item.rootCommentId.let { host.startCommentSecondPage(it) }
            }
        } else {
            val item = mList[adapterItemListPosition(position)]
            val holder = helper as MainCommentHolder
            holder.bindView(item)

            holder.ivComment.setOnClickListener {
                // With no replies, or a count of "0", the tap starts a new comment; otherwise it
                // opens the second-level page for the root comment.
                if (item.comentNum.isNullOrEmpty() || item.comentNum == "0") {
                    host.startComment(item)
                } else {
                    item.rootCommentId.let { host.startCommentSecondPage(it) }
                }
            }
        }
    }

    /**
     * Turns an adapter position into an mList index by skipping the fixed rows.
     */
    private fun adapterItemListPosition(position: Int) = position - itemCountWithoutList()

    /**
     * Places the comment header on the last fixed row, index 2 by default.
     */
    private fun adapterCenterPosition() = itemCountWithoutList() - 1

    abstract fun getDetailData(): CommunityDetailHead?

    internal fun updateHeadGood(holder: DiscussCommentHeadHolder, head: CommunityDetailHead) {
        holder.tvGood.text = "${head.likeNum}"
        val context = holder.itemView.context
        if (head.isLikeBtn == 1) {
            holder.tvGood.setTextColor(context.resources.getColor(R.color.colorPrimary))
            holder.ivGood.loadRes(DataManager.selGoodIcon())
        } else {
            holder.tvGood.setTextColor(context.resources.getColor(R.color.color_black_A9A9))
            holder.ivGood.loadRes(DataManager.normalGoodIcon())
        }
    }

    /**
     * Replaces the stored detail and rebinds every row.
     */
    fun setDetail(data: CommunityData) {
        this.detailDta = data
        notifyDataSetChanged()
    }

}
