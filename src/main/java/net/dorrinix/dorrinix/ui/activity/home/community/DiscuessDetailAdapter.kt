/*
 * Shows one community discussion as a RecyclerView list: row 0 is a header with author, title,
 * gold and coloured labels; row 1 is a TDWebView that loads the discussion URL; row 2 summarises
 * comments, likes and views; rows from 3 on show the comments in mList. Rows 0–2 stay empty until
 * setDetail supplies the detail. Only rows 0 and 1 exist until the web page reports it has
 * finished loading. The finish listener then sets webFinished and refreshes the list, which adds
 * the comment summary and the comments. Like taps are passed on to the fragment's clickGood.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDiscussDetail
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.ui.view.TDWebView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class DiscuessDetailAdapter(
    private val mList: ArrayList<CommunityCommentItem>,
    val fragment: CommunityDiscussFragment
) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Stays null until setDetail is called; while it is null, binding rows 0–2 does nothing.
     */
    private var detail: CommunityDiscussDetail? = null
    /**
     * The four view types match row positions one to one in getItemViewType: 0, 1, 2, and 3 or
     * more.
     */
    val TYPE_HEAD = 0
    val TYPE_WEBVIEW = 1
    val TYPE_COMMENT_HEAD = 2
    val TYPE_COMMENT = 3

    /**
     * When loadMore is false the comments are replaced, otherwise they are appended. For example,
     * 10 existing comments plus 5 loaded with loadMore true gives 15, which is 18 rows once
     * webFinished is set.
     */
    fun addData(list: List<CommunityCommentItem>,loadMore:Boolean) {
        if(!loadMore) mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Stays false until the web page finishes, which keeps the comment summary and the comments
     * out of the list.
     */
    private var webFinished = false

    /**
     * Only sets the flag and does not refresh the list; the caller must notify the adapter, as the
     * finish listener below does.
     */
    fun webFinished(isFinished: Boolean= true) {
        webFinished = isFinished
    }

    /**
     * Only the web row is built in code and held in a plain BaseViewHolder; the other rows are
     * inflated from layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.head_discuss_detail, parent, false)
            return DiscussHeadHolder(view)
        } else if (viewType == TYPE_WEBVIEW) {
            val view = TDWebView(parent.context)
            return BaseViewHolder(view)
        } else if (viewType == TYPE_COMMENT_HEAD) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_discuss_comment_head, parent, false)
            return DiscussCommentHeadHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_discuss_comment, parent, false)
            return DiscussHolder(view)
        }
    }

    /**
     * Set to true by the web view's finish listener; after that, rebinding row 1 does not load the
     * URL again.
     */
    var isLoad = false

    override fun getItemCount(): Int {
        // With 4 comments and the page finished there are 7 rows; before the page finishes there
        // are 2 rows, whatever the size of mList.
        return if (webFinished) mList.size + 3 else 2
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEAD
        } else if (position == 1) {
            return TYPE_WEBVIEW
        } else if (position == 2) {
            return TYPE_COMMENT_HEAD
        }
        return TYPE_COMMENT
    }

    override fun onBindViewHolder(helper: BaseViewHolder, position: Int) {
        val context = helper.itemView.context
        when (getItemViewType(position)) {
            TYPE_HEAD -> {
                detail?.let {
                    val holder = helper as DiscussHeadHolder
                    loadUrl(holder.ivHead, it.logoUrl)
                    holder.tvName.text = it.author
                    holder.tvTime.text = it.publishTime
                    holder.tvTitle.text = it.title
                    // Shows the gold amount followed by the coin label; the view is hidden when
                    // gold is 0 or less.
                    holder.tvGold.text = String.format("%s金币", it.gold)
                    holder.tvGold.setVisibility(it.gold > 0)
                    // Clears old labels first so that rebinding the header does not add them
                    // twice.
                    holder.llLabel.removeAllViews()
                    val list = it.labelList
                    list?.forEach { item ->
                        val tv = TextView(context)
                        tv.text = item.name
                        val bg = GradientDrawable()
                        // Color.parseColor throws IllegalArgumentException if item.color is not a
                        // colour string it recognises.
                        bg.setColor(Color.parseColor(item.color))
                        bg.setCornerRadius(dp2px(tv, 5f).toFloat())
                        tv.setTextColor(context.resources.getColor(R.color.white))
                        tv.setPadding(dp2px(tv, 3f), dp2px(tv, 1f), dp2px(tv, 3f), dp2px(tv, 1f))
                        tv.background = bg
                        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        params.rightMargin = dp2px(holder.llLabel, 7f)
                        holder.llLabel.addView(tv, params)
                    }

                }
            }
            TYPE_WEBVIEW -> {
                detail?.let {
                    val web = helper.itemView as TDWebView
                    // The URL is loaded only while isLoad is false. When loading finishes, the
                    // listener sets isLoad, turns on webFinished and refreshes, so getItemCount
                    // grows from 2 to mList.size + 3.
                    if (!isLoad) {
                        web.setOnFinishedListener {
                            isLoad = true
                            webFinished(true)
                            notifyDataSetChanged()
                        }
                        web.loadUrl(it.url, false)
                    }
                }
            }
            TYPE_COMMENT_HEAD -> {
                detail?.let {
                    val holder = helper as DiscussCommentHeadHolder
                    holder.tvCommentCount.text = "总评论${it.commentNum}"
                    holder.tvGood.text = "${it.likeNum}"
                    // The comment title row is hidden when there are no comments.
                    if (it.commentNum == 0)
                        holder.rlTitle.visibility = View.GONE
                    else
                        holder.rlTitle.visibility = View.VISIBLE
                    holder.tvViewCount.text = "${it.browseNum}"
                    // isLikeBtn equal to 1 marks the discussion as liked; this picks the
                    // highlighted text colour and the selected icon from DataManager.
                    if (it.isLikeBtn == 1) {
                        holder.tvGood.setTextColor(context.resources.getColor(R.color.colorPrimary))
                        loadRes(holder.ivGood, DataManager.selGoodIcon())
                    } else {
                        holder.tvGood.setTextColor(context.resources.getColor(R.color.color_black_A9A9))
                        loadRes(holder.ivGood, DataManager.normalGoodIcon())
                    }
                    // Tapping the like row always calls clickGood with 0. The centre icon calls it
                    // with 1 only when not yet liked; otherwise it shows an "already liked" toast.
                    holder.llClickGood.setOnClickListener { v ->
                        fragment.clickGood(it, holder.llClickGood, 0)
                    }
                    holder.ivGoodCenter.setOnClickListener { v ->
                        if (it.isLikeBtn == 1) {
                            fragment.showToast("已点赞")
                        } else {
                            fragment.clickGood(it, holder.llClickGood, 1)
                        }
                    }
                }
            }
            else -> {
                // Takes away the three fixed rows above, so position 3 maps to mList[0].
                val item = mList[position - 3]
                val holder = helper as DiscussHolder
                holder.tvName.text = item.nickName
                loadUrl(holder.ivHead, item.headImgUrl)
                holder.tvComment.text = item.comment
                holder.tvTime.text = item.createTime
                // Formats gold with a plus sign, for example 5 becomes "+5"; llGold is hidden when
                // gold is 0 or less.
                holder.tvGold.text = String.format("+%s", item.gold)
                holder.llGold.setVisibility(item.gold > 0)
                // isRed equal to 1 shows the comment in red; any other value uses the normal dark
                // text colour.
                if (item.isRed == 1) {
                    holder.tvComment.setTextColor(holder.tvComment.resources.getColor(R.color.color_red_ED5))
                } else {
                    holder.tvComment.setTextColor(holder.tvComment.resources.getColor(R.color.color_black_333))
                }
            }
        }
    }

    /**
     * Saves the detail and rebinds every row, which fills rows 0–2 and lets row 1 start loading
     * its URL.
     */
    fun setDetail(data: CommunityDiscussDetail) {
        detail = data
        notifyDataSetChanged()
    }


}
