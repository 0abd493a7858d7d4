/*
 * Shows one post's detail page as a single list: a header row, a row holding the post's web
 * content, a comment summary row, and then one row per entry of mList. Rows 0 to 2 are fixed, and
 * row N from 3 onward shows mList[N - 3]. Until the web view reports that loading has finished,
 * only the first two rows are counted. Its listener sets the flags and refreshes the list, which
 * then shows the comment rows. Clicks are handed back to the fragment or opened as routes through
 * ARouter.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.community.CommentSecondHolder
import net.dorrinix.dorrinix.ui.activity.home.domain.AreaDetail
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.base.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * mList is cleared and appended in place by addData, and all comment rows read from it, so the
 * list is shared with whoever passed it in; fragment receives likes, toasts, comment requests and
 * the comment-visibility update.
 */
class AreaDetailAdapter(val mList: ArrayList<CommunityCommentItem>, val fragment: AreaDetailFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The five TYPE_ values are the view types returned by getItemViewType, and onCreateViewHolder
     * and onBindViewHolder branch on them.
     */
    var TYPE_HEAD = 0 //帖子头部
        private set
    val TYPE_WEBVIEW = 1 //帖子内容
    val TYPE_COMMENT_HEAD = 2 //总评论
    val TYPE_COMMENT = 3 //一级评论总布局
    val TYPE_COMMENT_SECOUND = 4 //二级回复
    private var detail: AreaDetail? = null

    /**
     * Set to true only inside the web view's load-finish listener; once true, later binds of the
     * web row no longer call loadWebUrl.
     */
    var isLoad = false
    /**
     * 是否网页加载完成
     */
    private var webFinished: Boolean = false

    /**
     * With loadMore false the new page replaces the old entries, otherwise it is appended; a full
     * refresh follows either way, and the rows stay hidden while webFinished is false.
     */
    fun addData(list: List<CommunityCommentItem>, loadMore: Boolean) {
        if (!loadMore) {
            mList.clear()
        }
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 网页加载结束
     */
    fun webFinished(isFinished: Boolean = true) {
        this.webFinished = isFinished
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_HEAD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.head_area_detail, parent, false)
                return HeadHolder(view)
            }
            TYPE_WEBVIEW -> {
                return BaseViewHolder(SZWebView(parent.context))
            }
            TYPE_COMMENT_HEAD -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_area_comment_head, parent, false)
                return CommentHeadHolder(view)
            }
            TYPE_COMMENT_SECOUND -> {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_discuss_comment_second, parent, false)
                return CommentSecondHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment, parent, false)
                return CommentHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // The comment rows are only shown once the web content has finished loading
        return if (webFinished)
            // Three fixed rows plus one per comment; for example, 5 comments give 8 rows,
            // positions 3 to 7 showing mList[0] to mList[4].
            mList.size + 3
        else
            2
    }

    /**
     * Position alone decides the first three types; past them, only a commentLevel of exactly 1
     * gives a first-level row, and null or any other level gives the reply layout (commentLevel 2
     * at position 4 reads mList[1] and yields TYPE_COMMENT_SECOUND).
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return TYPE_HEAD
            1 -> return TYPE_WEBVIEW
            2 -> return TYPE_COMMENT_HEAD
            else -> {
                val item = mList[position - 3]
                return if (item.commentLevel == null || item.commentLevel != 1) {
                    TYPE_COMMENT_SECOUND
                } else {
                    TYPE_COMMENT
                }
            }
        }
    }

    /**
     * Dispatches on the position's type rather than on the holder's class; the header, web and
     * summary rows return without binding while detail is null, so they keep whatever they showed
     * before.
     */
    override fun onBindViewHolder(helper: RecyclerView.ViewHolder, position: Int) {
        val context = helper.itemView.context
        when (getItemViewType(position)) {
            TYPE_HEAD -> {
                if (detail == null)
                    return
                val item = detail!!
                helper as HeadHolder
                helper.ivHead.loadUrl(item.logo)
                helper.tvName.text = item.author
                helper.tvTime.text = item.createTime
                helper.tvTitle.text = item.title

                // Holders are recycled, so old label views are removed first or each bind would
                // add another set.
                helper.llLabel.removeAllViews()
                item.labelList?.forEach {
                    val label = TextView(context)
                    label.text = it.name
                    val bg = GradientDrawable()
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse, which would stop this bind.
                    val colorI = Color.parseColor(it.color)
                    bg.setColor(colorI)
                    bg.cornerRadius = label.dp2px(5f).toFloat()
                    label.setTextColor(context.resources.getColor(R.color.white))
                    //        背景与文字间距
                    label.setPadding(label.dp2px(3f), label.dp2px(1f), label.dp2px(3f), label.dp2px(1f))
                    label.background = bg

                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.rightMargin = helper.llLabel.dp2px(7f)
                    helper.llLabel.addView(label, layoutParams)
                }
            }
            TYPE_WEBVIEW -> {
                if (detail == null)
                    return
                val item = detail!!
                (helper.itemView as SZWebView).let { webView ->
                    if (!isLoad) {
                        webView.setOnLoadFinishListener {
                            isLoad = true
                            // From now on getItemCount includes the comment header and the
                            // comments, which the list is told of.
                            webFinished(true)
                            notifyDataSetChanged()
                        }
                        webView.loadWebUrl(item.url)
                    }
                }
            }
            TYPE_COMMENT_HEAD -> {
                if (detail == null)
                    return
                val item = detail!!
                helper as CommentHeadHolder
                helper.tvCommentCount.text = "总评论${item.comment}"
                helper.tvGood.text = "${item.likeBtn}"

                // With no comments loaded, the title part of the summary row is hidden.
                if (mList.size == 0) {
                    helper.rlTitle.visibility = View.GONE
                } else {
                    helper.rlTitle.visibility = View.VISIBLE
                }

                helper.tvViewCount.text = item.read
                // Only the exact string "1" counts as already liked and selects the highlight
                // colour and the selected icon.
                if (item.isLikeBtn == "1") {
                    helper.tvGood.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    helper.ivGood.loadRes(DataManager.selGoodIcon())
                } else {
                    helper.tvGood.setTextColor(context.resources.getColor(R.color.color_black_A9A9))
                    helper.ivGood.loadRes(DataManager.normalGoodIcon())
                }
                //隐藏评论
                fragment.showHideComment(item.isComment == "1", mList.size)

                // Both controls call clickGood with the same view but a different last argument;
                // the centre icon first checks isLikeBtn and only shows a toast if the post is
                // already liked.
                helper.llClickGood.setOnClickListener {
                    fragment.clickGood(item, helper.llClickGood, 0)
                }
                helper.ivGoodCenter.setOnClickListener {
                    //                    已经点过赞了
                    if (item.isLikeBtn == "1") {
                        fragment.showToast("已点赞")
                    } else {
                        fragment.clickGood(item, helper.llClickGood, 1)
                    }
                }
            }
            TYPE_COMMENT_SECOUND -> {
                //二级回复
                val item = mList[position - 3]
                helper as CommentSecondHolder
                helper.tvName.text = item.nickName
                helper.ivHead.loadUrl(item.headImgUrl)

                val content: SpannableStringBuilder
                val con = item.comment
                // item.comment only decides whether the text is shown; the text itself comes from
                // commentOrg, with an empty string when that is null.
                if (con != null && con.isNotEmpty()) {
                    helper.tvComment.visibility = View.VISIBLE
                    // Level-1 entries and replies whose parent is the root comment show just their
                    // own text; other replies also get the parent's name in the primary colour,
                    // followed by the parent's text.
                    if (item.commentLevel != null && item.commentLevel == 1) {
                        content = RichTextBuilder.clear().createSpannableString(item.commentOrg
                                ?: "").build()
                    } else {
                        //二级回复
                        if (item.rootCommentId != null && item.rootCommentId == item.parentCommentId) {
                            content = RichTextBuilder.clear().createSpannableString(item.commentOrg
                                    ?: "").build()
                        } else {
                            content = RichTextBuilder.clear()
                                    .createSpannableString(item.commentOrg
                                            ?: "")
                                    .createSpannableString("@${item.parentName}:", helper.tvComment.resources.getColor(R.color.colorPrimary))
                                    .createSpannableString(item.parentComment ?: "")
                                    .build()
                        }
                    }

                    helper.tvComment.text = content
                } else {
                    helper.tvComment.visibility = View.GONE
                }

                // Reply rows never show the comment icon; they show the reply count and open the
                // full reply thread instead.
                helper.ivComment.setVisibility(false)
                helper.tvMore.setVisibility(true)
                helper.tvMore.text = "共 ${item.comentNum} 条回复 >"
                helper.tvMore.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The route carries the fragment's articleId and this entry's
                        // rootCommentId and is prefixed with the dorrinix scheme before ARouter
                        // navigates to it.
                        val format = String.format("/main/comment/area/second?postId=%s&rootCommentId=%s",
                                fragment.articleId,
                                item.rootCommentId)
                        val parse = Uri.parse("dorrinix://dorrinix" + format)
                        ARouter.getInstance().build(parse).navigation()
                    }
                })
                // A tap anywhere on the row does the same as tapping the reply count.
                helper.itemView.setOnClickListener {
                    helper.tvMore.performClick()
                }
            }
            else -> {
                //一级评论
                val item = mList[position - 3]
                helper as CommentHolder
                // The holder fills its own views; only the click handlers that need the fragment
                // are set here.
                helper.bindView(item)
                helper.llClickGood.setOnClickListener {
                    fragment.clickGoodUserComment(item, helper.llClickGood)
                }
                helper.ivComment.setOnClickListener {
                    // No replies (null, empty or "0") asks the fragment to start a comment on this
                    // entry; otherwise it opens the same reply-thread route as the reply rows.
                    if (item.comentNum.isNullOrEmpty() || item.comentNum == "0") {
                        fragment.willComment(item)
                    } else {
                        val format = String.format("/main/comment/area/second?postId=%s&rootCommentId=%s",
                                fragment.articleId,
                                item.rootCommentId)
                        val parse = Uri.parse("dorrinix://dorrinix" + format)
                        ARouter.getInstance().build(parse).navigation()
                    }
                }
            }
        }
    }

    fun getDetail(): AreaDetail? {
        return detail
    }

    /**
     * Refreshes every row because the header, web and summary rows all read detail and skip
     * binding until it is set.
     */
    fun setDetail(data: AreaDetail) {
        detail = data
        notifyDataSetChanged()
    }
}
