/*
 * Drives a RecyclerView for a post with two opposing sides: five fixed rows followed by the post's
 * comments. Position 0 is the header, 1 an embedded web page, 2 the two-sided vote panel, 3 the
 * like and view counter and 4 the comment-count header, and any position p of 5 or more shows
 * commentList[p - 5]. The post data arrives through updateDetail, which stores it and rebinds
 * every row; until then rows bind against a null detail and fall back to defaults. User actions go
 * to the host, whose callbacks report the outcome. The adapter then patches the shared detail or
 * comment object in place and redraws only the views that changed, without notifying the adapter.
 */
package net.dorrinix.dorrinix.ui.activity

import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import kotlin.math.roundToInt
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.PkDetailDomain
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

/**
 * commentList is held by reference, so changes the owner makes to it take effect only after a
 * notify call on this adapter. host receives every click and supplies the post id used in comment
 * routes.
 */
class PkMatchDetailAdapter(
    private val commentList: ArrayList<CommunityCommentItem>,
    private val host: CommentAdapterHost
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until updateDetail is first called; every bind branch reads it through safe calls so
     * rows can be drawn before data arrives.
     */
    private var detail: PkDetailDomain? = null

    private var layoutManager: LinearLayoutManager? = null

    fun setLayoutManager(linearLayoutManager: LinearLayoutManager) {
        this.layoutManager = linearLayoutManager
    }

    companion object {

        /**
         * View-type ids 1 to 7, all distinct; getItemViewType returns them and onCreateViewHolder
         * switches on them, so the two must stay in step.
         */
        const val typeHead = 1

        const val typeWebView = 2

        const val typeVote = 3

        const val typeGood = typeVote + 1

        const val typeCommentHead = typeGood + 1

        const val typeCommentFirst = typeCommentHead + 1

        const val typeCommentSecond = typeCommentFirst + 1

    }

    /**
     * Any view type not matched earlier falls through to the second-level comment holder. The web
     * row is built directly as a SZWebView instead of being inflated, and its holder uses that web
     * view as itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val holder: RecyclerView.ViewHolder
        if (viewType == typeHead) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_head_pk_detail, parent, false)
            holder = PkMatchDetailHeadVH(view)
        } else if (viewType == typeWebView) {
            val webView = SZWebView(context)
            holder = PkMatchDetailWebViewVH(webView)
        } else if (viewType == typeVote) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pk_detail_vote, parent, false)
            holder = PkMatchDetailVoteVH(view)
        } else if (viewType == typeGood) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pk_detail_good, parent, false)
            holder = PkMatchDetailGoodVH(view)
        } else if (viewType == typeCommentHead) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pk_detail_comment_head, parent, false)
            holder = PkMatchDetailCommentHeadVH(view)
        } else if (viewType == typeCommentFirst) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pk_detail_comment_first, parent, false)
            holder = PkMatchDetailMainCommentVH(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_pk_detail_comment_second, parent, false)
            holder = PkMatchDetailCommentSecondVH(view)
        }

        return holder
    }

    fun getDetail(): PkDetailDomain? = detail

    /**
     * notifyDataSetChanged rebinds all rows, including the web row, which loads its URL only if
     * nothing was loaded before (see isLoad).
     */
    fun updateDetail(data: PkDetailDomain) {
        detail = data
        notifyDataSetChanged()
    }

    /**
     * Positions 0 to 4 map to fixed types regardless of data. From 5 on, the comment's
     * commentLevel decides the type: 1 gives a first-level row, while null or any other value
     * gives a second-level row. For example, position 7 reads commentList[2].
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return typeHead
        } else if (position == 1) {
            return typeWebView
        } else if (position == 2) {
            return typeVote
        } else if (position == 3) {
            return typeGood
        } else if (position == 4) {
            return typeCommentHead
        } else {
            val item = commentList[position - 5]
            val type = item.commentLevel
            return if (null != type && type == 1) typeCommentFirst else typeCommentSecond
        }
    }

    /**
     * With an empty list only four rows are reported, so position 4, the comment-count header, is
     * never bound. Otherwise five fixed rows are added to the list size; for example, 3 comments
     * give 8 rows.
     */
    override fun getItemCount(): Int {
        if (commentList.size == 0) {
            return 4
        }
        return 5 + commentList.size
    }

    /**
     * Each branch casts holder to the class that onCreateViewHolder made for the same type, so a
     * type and its holder class must change together.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        if (type == typeHead) {
            val vh = holder as PkMatchDetailHeadVH
            // The header is hidden while detail is null and shown once data exists.
            vh.show(detail != null)
            // The title is prefixed with three full-width spaces, and a missing config gives just
            // those spaces.
            vh.tvName.text = "　　　${detail?.mrocViewPkPostConfigVO?.title ?: ""}"
            vh.tvTime.text = detail?.mrocViewPkPostConfigVO?.endTime
            val gold = detail?.mrocViewPkPostConfigVO?.gold
            val successGold = detail?.mrocViewPkPostConfigVO?.prizePool

            // A gold row appears only for a non-null, non-zero value. Null and 0 both collapse it
            // with GONE, so no empty space is left behind.
            if (null != gold && gold != 0) {
                vh.llJoinGold.setVisibility(View.VISIBLE)
                vh.tvJoinGold.text = "${gold}金币"
            } else {
                vh.llJoinGold.setVisibility(View.GONE)
            }

            if (null != successGold && successGold != 0) {
                vh.llSuccessGold.setVisibility(View.VISIBLE)
                vh.tvSuccessGold.text = "${successGold}金币"
            } else {
                vh.llSuccessGold.setVisibility(View.GONE)
            }
        } else if (getItemViewType(position) == typeWebView) {
            val vh = holder as PkMatchDetailWebViewVH
            val web = vh.itemView as SZWebView
            web.forceFocused()
            // isLoad makes the page load at most once per adapter, so rebinding after updateDetail
            // or scrolling does not reload it. An empty or missing URL leaves isLoad false, so a
            // later bind can still load one.
            if (!isLoad) {
                val loadUrl = detail?.mrocViewPkPostConfigVO?.url ?: ""
                if (loadUrl.isNotEmpty()) {
                    isLoad = true
                    web.loadWebUrl(loadUrl)
                }
            }
        } else if (getItemViewType(position) == typeVote) {
            val vh = holder as PkMatchDetailVoteVH
            // participateWay 2 selects the longer hint, and the same flag is passed to the host on
            // each vote click.
            val canComment = detail?.mrocViewPkPostConfigVO?.participateWay == 2
            val isEnd = detail?.isEndFlag ?: false
            if (canComment) {
                vh.tvEndDesc.text = "请根据您的实际想法选择持方。  辩论结束后，您的观点将展示在评论区。"
            } else {
                vh.tvEndDesc.text = "请根据您的实际想法选择持方。"
            }
            val leftNum = detail?.squareViewNum
            val rightNum = detail?.oppositionViewNum
            var leftDesc = ""
            var rightDesc = ""
            detail?.mrocViewPkPostConfigVO?.squareView?.let {
                leftDesc = it
            }

            detail?.mrocViewPkPostConfigVO?.oppositionView?.let {
                rightDesc = it
            }
            val result = detail?.result ?: 0
            // Result badges are shown only after the vote has ended. Any result code other than 1,
            // 2 or 3 hides both badges, and so does a missing result, which defaults to 0.
            if (isEnd) {
                if (result == 1) {
                    // 正方胜利
                    vh.ivLeftResult.loadRes(R.drawable.iv_result_success)
                    vh.ivLeftResult.setVisibility(true)
                    vh.ivRightResult.setVisibility(false)
                } else if (result == 2) {
                    vh.ivLeftResult.setVisibility(false)
                    vh.ivRightResult.setVisibility(true)
                    vh.ivRightResult.loadRes(R.drawable.iv_result_success)
                    // 反方胜利
                } else if (result == 3) {
                    vh.ivLeftResult.loadRes(R.drawable.iv_pk_result_same)
                    vh.ivRightResult.loadRes(R.drawable.iv_pk_result_same)
                    vh.ivLeftResult.setVisibility(true)
                    vh.ivRightResult.setVisibility(true)
                    // 平局
                } else {
                    vh.ivLeftResult.setVisibility(false)
                    vh.ivRightResult.setVisibility(false)
                }
            } else {
                vh.ivLeftResult.setVisibility(false)
                vh.ivRightResult.setVisibility(false)
            }

            vh.tvLeftDesc.text = leftDesc
            vh.tvRightDesc.text = rightDesc

            val leftParams = vh.llLeft.layoutParams as RelativeLayout.LayoutParams
            val rightParams = vh.llRight.layoutParams as RelativeLayout.LayoutParams
            // The side with the longer description is the anchor, and the other side is aligned
            // top and bottom to it so both panels get equal height. Equal lengths make the right
            // side the anchor. Rules are removed from the anchor first because two views that
            // align to each other would form a circular RelativeLayout dependency.
            if (leftDesc.length > rightDesc.length) {
                leftParams.removeRule(RelativeLayout.ALIGN_TOP)
                leftParams.removeRule(RelativeLayout.ALIGN_BOTTOM)
                rightParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llLeft)
                rightParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.llLeft)
            } else {
                rightParams.removeRule(RelativeLayout.ALIGN_TOP)
                rightParams.removeRule(RelativeLayout.ALIGN_BOTTOM)
                leftParams.addRule(RelativeLayout.ALIGN_TOP, R.id.llRight)
                leftParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.llRight)
            }

            // Kept as a lambda so the vote callbacks below can redraw the left panel after
            // changing detail. It re-reads detail each time instead of using the values captured
            // earlier in this bind.
            val updateLeftPoint = {
                val stand = detail?.positiveNegativeState
                val total = detail?.totalNum ?: 0
                val leftNum = detail?.squareViewNum ?: 0
                val rightNum = detail?.oppositionViewNum ?: 0
                if (null != stand && stand == 1) {
                    vh.tvLeftSupportFlag.setVisibility(true)
                } else {
                    vh.tvLeftSupportFlag.setVisibility(false)
                }

                if (total == 0) {
                    vh.tvProgressLeft.setVisibility(false)
                    vh.tvLeftPer.text = "0%"
                } else {
                    vh.tvProgressLeft.setVisibility(true)
                    val params = vh.tvProgressLeft.layoutParams as LinearLayout.LayoutParams
                    // The bar and the spacer share the row by weight, so the bar fills
                    // leftNum/total of it. For example, 3 of 4 votes give weights 3 and 1, a 75%
                    // bar.
                    params.weight = leftNum.toFloat()
                    vh.tvProgressLeft.layoutParams = params
                    val spaceParams = vh.tvProgressSpaceLeft.layoutParams as LinearLayout.LayoutParams
                    spaceParams.weight = (total - leftNum).toFloat()
                    vh.tvProgressSpaceLeft.layoutParams = spaceParams
                    // the left share is the remainder of the rounded right share, so both add up to 100%
                    var per = String.format("%s%%", 100 - (rightNum * 100 / total.toDouble()).roundToInt())
                    vh.tvLeftPer.text = per
                }
                val content = vh.llLeft
                if (isEnd) {
                    vh.llProgressLeft.setVisibility(View.VISIBLE)
                    vh.tvLeftPer.setVisibility(View.VISIBLE)
                } else {
                    vh.llProgressLeft.setVisibility(View.INVISIBLE)
                    vh.tvLeftPer.setVisibility(View.INVISIBLE)
                }
                val support = detail?.isParticipateFlag ?: false
                if (support) {
                    vh.tvLeftButton.setVisibility(View.GONE)
                    vh.tvRightButton.setVisibility(View.GONE)
                    vh.llLeft.setPadding(
                        content.dp2px(11f),
                        content.dp2px(15f),
                        content.dp2px(11f),
                        content.dp2px(15f)
                    )
                } else if (isEnd) {
                    vh.tvLeftButton.setVisibility(View.GONE)
                    vh.tvRightButton.setVisibility(View.GONE)
                    vh.llLeft.setPadding(
                        content.dp2px(11f),
                        content.dp2px(15f),
                        content.dp2px(11f),
                        content.dp2px(15f)
                    )
                } else {
                    vh.tvLeftButton.setVisibility(View.VISIBLE)
                    vh.tvRightButton.setVisibility(View.VISIBLE)
                    vh.llLeft.setPadding(
                        content.dp2px(11f),
                        content.dp2px(15f),
                        content.dp2px(11f),
                        content.dp2px(30f)
                    )
                }
            }

            // Mirrors updateLeftPoint for the right side. It also sets the visibility of both
            // buttons, and both lambdas reach the same outcome from the same detail.
            val updateRightPoint = {
                val stand = detail?.positiveNegativeState
                val total = detail?.totalNum ?: 0
                val rightNum = detail?.oppositionViewNum ?: 0
                if (null != stand && stand == 2) {
                    vh.tvRightSupportFlag.setVisibility(true)
                } else {
                    vh.tvRightSupportFlag.setVisibility(false)
                }

                if (total == 0) {
                    vh.tvProgressRight.setVisibility(false)
                    vh.tvRightPer.text = "0%"
                } else {
                    vh.tvProgressRight.setVisibility(true)
                    val params = vh.tvProgressRight.layoutParams as LinearLayout.LayoutParams
                    params.weight = rightNum.toFloat()
                    vh.tvProgressRight.layoutParams = params
                    val spaceParams = vh.tvProgressSpaceRight.layoutParams as LinearLayout.LayoutParams
                    spaceParams.weight = (total - rightNum).toFloat()
                    vh.tvProgressSpaceRight.layoutParams = spaceParams
                    // Plain rounding of the right share. For example, 2 of 3 votes give 66.7,
                    // which shows as 67%.
                    var per = String.format("%s%%", (rightNum * 100 / total.toDouble()).roundToInt())
                    vh.tvRightPer.text = per
                }
                val support = detail?.isParticipateFlag ?: false
                val context = vh.llRight.context
                if (isEnd) {
                    vh.llProgressRight.setVisibility(View.VISIBLE)
                    vh.tvRightPer.setVisibility(View.VISIBLE)
                } else {
                    vh.llProgressRight.setVisibility(View.INVISIBLE)
                    vh.tvRightPer.setVisibility(View.INVISIBLE)
                }

                if (support) {
                    vh.tvLeftButton.setVisibility(View.GONE)
                    vh.tvRightButton.setVisibility(View.GONE)
                    vh.llRight.setPadding(
                        context.dp2px(11f),
                        context.dp2px(15f),
                        context.dp2px(11f),
                        context.dp2px(15f)
                    )
                } else if (isEnd) {
                    vh.tvLeftButton.setVisibility(View.GONE)
                    vh.tvRightButton.setVisibility(View.GONE)
                    vh.llRight.setPadding(
                        context.dp2px(11f),
                        context.dp2px(15f),
                        context.dp2px(11f),
                        context.dp2px(15f)
                    )
                } else {
                    vh.tvLeftButton.setVisibility(View.VISIBLE)
                    vh.tvRightButton.setVisibility(View.VISIBLE)
                    vh.llRight.setPadding(
                        context.dp2px(11f),
                        context.dp2px(15f),
                        context.dp2px(11f),
                        context.dp2px(30f)
                    )
                }
            }

            // Both sides are drawn once at bind time and again after each successful vote.
            updateLeftPoint()
            updateRightPoint()

            vh.tvLeftButton.setOnClickListener {
                // The host decides whether the vote goes through; the block runs only when the
                // host invokes it. It then adds one to the total and to the left count, records
                // side 1 and marks the user as having voted, which hides both buttons on redraw.
                host.clickLeftButton(canComment) {
                    detail?.let {
                        it.totalNum = it.totalNum + 1
                        it.squareViewNum = it.squareViewNum + 1
                        it.positiveNegativeState = 1
                        it.isParticipateFlag = true
                    }
                    updateLeftPoint()
                    updateRightPoint()
                }
            }

            vh.tvRightButton.setOnClickListener {
                // Same as the left vote, but it counts toward oppositionViewNum and records side
                // 2.
                host.clickRightButton(canComment) {
                    detail?.let {
                        it.totalNum = it.totalNum + 1
                        it.oppositionViewNum = it.oppositionViewNum + 1
                        it.positiveNegativeState = 2
                        it.isParticipateFlag = true
                    }
                    updateLeftPoint()
                    updateRightPoint()
                }
            }

        } else if (getItemViewType(position) == typeGood) {
            val vh = holder as PkMatchDetailGoodVH
            val context = vh.itemView.context
            // isLikeBtn equal to 1 means liked; any other value, or no detail at all, is drawn as
            // not liked, with the icons that DataManager supplies.
            val updateLike = {
                val isGood = detail?.isLikeBtn ?: 0
                val goodNum = detail?.likeNum ?: 0
                vh.tvGood.text = goodNum.toString()
                if (isGood == 1) {
                    vh.tvGood.setTextColor(context.resources.getColor(R.color.colorPrimary))
                    vh.ivGood.loadRes(DataManager.selGoodIcon())
                } else {
                    vh.tvGood.setTextColor(context.resources.getColor(R.color.color_black_A9A9))
                    vh.ivGood.loadRes(DataManager.normalGoodIcon())
                }
            }

            val viewCount = detail?.browseNum ?: 0
            vh.tvViewCount.text = viewCount.toString()
            vh.llClickGood.setOnClickListener {
                // The host gets the current like state and calls back with the new one. true adds
                // a like and false removes one, so likeNum moves by exactly one per callback,
                // starting from 0 when it is missing.
                host.goodArticle(detail?.isLikeBtn ?: 0) {
                    if (it) {
                        detail?.likeNum = (detail?.likeNum ?: 0) + 1
                        detail?.isLikeBtn = 1
                    } else {
                        detail?.likeNum = (detail?.likeNum ?: 0) - 1
                        detail?.isLikeBtn = 0
                    }
                    updateLike()
                }
            }

            // The centre icon cannot remove a like. When the post is already liked it only shows a
            // message; otherwise it goes through the same host call as the like row.
            vh.ivGoodCenter.setOnClickListener {
                if (detail?.isLikeBtn == 1) {
                    host.showMsg("已点赞")
                } else {
                    vh.llClickGood.performClick()
                }
            }

            updateLike()
        } else if (getItemViewType(position) == typeCommentHead) {
            val vh = holder as PkMatchDetailCommentHeadVH
            // A missing comment count shows as 0.
            val commentCout = detail?.commentNum ?: 0
            vh.tvCommentCount.text = "总评论：" + commentCout
        } else if (getItemViewType(position) == typeCommentFirst) {
            val item = commentList[position - 5]
            val vh = holder as PkMatchDetailMainCommentVH
            vh.bindView(item)

            // The drawable is mutated before tinting so the tint applies to this copy only and not
            // to every other view using the same resource. The icon and text colour switch
            // together on isLikeBtn equal to 1.
            val updateGood = {
                if (item.isLikeBtn == 1) {
                    val goodIcon = vh.tvComment.resources.getDrawable(R.drawable.iv_good).mutate()
                    DrawableCompat.setTint(
                        goodIcon,
                        vh.tvComment.resources.getColor(R.color.colorPrimary)
                    )
                    vh.tvGood.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, goodIcon, null
                    )
                    vh.tvGood.setTextColor(vh.tvComment.resources.getColor(R.color.colorPrimary))
                } else {
                    val goodIcon = vh.tvComment.resources.getDrawable(R.drawable.iv_good).mutate()
                    DrawableCompat.setTint(
                        goodIcon,
                        vh.tvComment.resources.getColor(R.color.color_999999)
                    )
                    vh.tvGood.setTextColor(vh.tvComment.resources.getColor(R.color.color_999999))
                    vh.tvGood.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, goodIcon, null
                    )
                }

                vh.tvGood.text = item.likeBtn.toString()
            }
            updateGood()
            vh.tvGood.setOnClickListener {
                // The host calls back with the new like state, and the count on this comment item
                // changes by one in place, so the new value survives rebinding as long as the item
                // stays in commentList.
                host.goodComment(item) {
                    if (it) {
                        item.likeBtn = item.likeBtn + 1
                        item.isLikeBtn = 1
                    } else {
                        item.likeBtn = item.likeBtn - 1
                        item.isLikeBtn = 0
                    }
                    updateGood()
                }
            }

            vh.ivComment.setOnClickListener {
                // A comment with no replies (count null, empty or "0") asks the host to start a
                // reply. Otherwise it opens the reply list through ARouter, built from the host's
                // post id and this comment's rootCommentId.
                if (item.comentNum.isNullOrEmpty() || item.comentNum == "0") {
                    host.willComment(item)
                } else {
                    val url = "/main/comment/pk/second?postId=%s&rootCommentId=%s"
                    val format = String.format(url, host.getPostId(), item.rootCommentId)
                    val uri = Uri.parse("dorrinix://dorrinix" + format)
                    ARouter.getInstance().build(uri).navigation()
                }
            }

        } else if (getItemViewType(position) == typeCommentSecond) {
            val item = commentList[position - 5]
            val vh = holder as PkMatchDetailCommentSecondVH
            vh.bindView(item)
            vh.tvName.text = item.nickName
            vh.ivHead.loadUrl(item.headImgUrl)
            // The comment text row is shown only when comment is non-empty, but the text drawn
            // comes from commentOrg. A null or empty comment hides the row even if commentOrg has
            // text.
            if (null != item.comment) {
                if (item.comment!!.isNotEmpty()) {
                    vh.tvComment.setVisibility(View.VISIBLE)
                    var span: SpannableStringBuilder? = null
                    val type = item.commentLevel
                    // Level-1 comments, and replies whose parent is the root comment, show just
                    // their own text. Deeper replies append "@parentName:" in the primary colour
                    // followed by the parent comment's text.
                    if (null != type && type == 1) {
                        // clear() is called before each build, so no spans are carried over from
                        // an earlier row on the builder returned by RichTextBuilder.
                        span = RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()
                    } else if (item.rootCommentId?.equals(item.parentCommentId) == true) {
                        span = RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .build()
                    } else {
                        span = RichTextBuilder.clear()
                            .createSpannableString(item.commentOrg ?: "")
                            .createSpannableString(
                                "@" + item.parentName + ":",
                                vh.tvComment.resources.getColor(R.color.colorPrimary)
                            )
                            .createSpannableString(item.parentComment ?: "")
                            .build()
                    }

                    vh.tvComment.text = span
                } else {
                    vh.tvComment.setVisibility(View.GONE)
                }
            } else {
                vh.tvComment.setVisibility(View.GONE)
            }
            // Second-level rows never show the reply icon; they always show the reply count, and
            // tapping anywhere on the row is forwarded to that count link.
            vh.ivComment.setVisibility(View.GONE)
            vh.tvMore.setVisibility(true)
            vh.tvMore.text = "共 ${item.comentNum} 条回复 >"
            vh.itemView.setOnClickListener {
                vh.tvMore.performClick()
            }
            // This opens the same reply-list route as the first-level reply icon, so the two route
            // strings must stay identical.
            vh.tvMore.setOnClickListener {
                val url = "/main/comment/pk/second?postId=%s&rootCommentId=%s"
                val format = String.format(url, host.getPostId(), item.rootCommentId)
                val uri = Uri.parse("dorrinix://dorrinix" + format)
                ARouter.getInstance().build(uri).navigation()
            }
        }


    }

    /**
     * Set to true only once a non-empty URL has been handed to the web view. Nothing in this class
     * sets it back to false.
     */
    private var isLoad = false
}
