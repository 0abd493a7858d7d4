/*
 * Adapter for vote posts that adds two header rows to CommunityDetailBaseAdapter: position 2 shows
 * the vote end time and position 3 the vote options. getItemViewType maps those positions to
 * private view types, and onCreateViewHolder turns them into a plain TextView or a
 * CommunityVoteHolder tied to the vote host. onBindViewHolder fills both from the vote section of
 * detailDta. All other positions and types go to the base class.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailVoteHostView
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityVoteHolder
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead
import net.dorrinix.dorrinix.ui.base.adapter.BaseViewHolder
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

class CommunityDetailVoteAdapter(
    mList: ArrayList<CommunityCommentItem>,
    private val host: CommunityDetailVoteHostView
) :
    CommunityDetailBaseAdapter(mList, host) {

    /**
     * Both values must differ from the types that super.getItemViewType returns, because
     * onCreateViewHolder checks them before falling back.
     */
    private val typeVote = 11
    private val typeVoteEndTime = 12

    override fun getItemViewType(position: Int): Int {
        when (position) {
            2 -> return typeVoteEndTime
            3 -> return typeVote
            else -> return super.getItemViewType(position)
        }
    }

    /**
     * Number of header rows given to the base adapter; positions 2 and 3 among them are the end
     * time and the vote.
     */
    override fun itemCountWithoutList(): Int {
        //头部包含5个部分，分别是 discussX,commentCount,voteEndTime,vote,
        return 5
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            typeVote -> {
                val voteView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_community_vote, parent, false)
                return CommunityVoteHolder(voteView, host)
            }
            typeVoteEndTime -> {
                // Built in code rather than inflated: a full-width TextView with 30dp top, start
                // and end margins, wrapped in a generic BaseViewHolder.
                val tv = TextView(parent.context)
                val tvEndTimeParams =
                    LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                tvEndTimeParams.topMargin = dp2px(tv, 30f)
                tvEndTimeParams.marginStart = dp2px(tv, 30f)
                tvEndTimeParams.marginEnd = dp2px(tv, 30f)
                tv.layoutParams = tvEndTimeParams
                return BaseViewHolder(tv)
            }
            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(helper: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            typeVote -> {
                val holder = helper as CommunityVoteHolder
                holder.bindVote(detailDta?.vote)
            }
            typeVoteEndTime -> {
                // A null detail or end time becomes an empty string, which hides the row; the
                // prefixed text is still set either way.
                val endTime = getDetailData()?.endTime ?: ""
                (helper.itemView as TextView).setVisibility(endTime.isNotEmpty())
                helper.itemView.text = String.format("投票截止时间：%s", endTime)
            }
            else -> {
                super.onBindViewHolder(helper, position)
            }
        }
    }

    /**
     * The end-time row also reads this, so its end time comes from the same vote section as the
     * vote options.
     */
    override fun getDetailData(): CommunityDetailHead? {
        return detailDta?.vote
    }


}
