/*
 * Adapter for question posts that puts a button row at position 2 of the header and leaves every
 * other row to CommunityDetailBaseAdapter. getItemViewType tags that position with typeQuestion.
 * onCreateViewHolder then inflates a button with margins and wraps it in a CommunityQuestionHolder
 * tied to the question host. onBindViewHolder passes that holder the survey section of detailDta,
 * and every other view type goes to the base class.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailQuestionHostView
import net.dorrinix.dorrinix.ui.activity.home.community.holder.CommunityQuestionHolder
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class CommunityDetailQuestionAdapter(
    mList: ArrayList<CommunityCommentItem>,
    private val host: CommunityDetailQuestionHostView
) :
    CommunityDetailBaseAdapter(mList, host) {
    /**
     * Must differ from every type that super.getItemViewType returns, or base rows would be built
     * as question buttons.
     */
    private val typeQuestion = 12

    override fun getDetailData(): CommunityDetailHead? {
        return detailDta?.survey
    }

    override fun getItemViewType(position: Int): Int {
        when (position) {
            2 -> return typeQuestion
            else -> return super.getItemViewType(position)
        }
    }

    /**
     * Number of header rows given to the base adapter; position 2 among them is the question
     * button.
     */
    override fun itemCountWithoutList(): Int {
        //头部包含4个部分，分别是 discussX,commentCount,question
        return 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            typeQuestion -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_button, parent, false)
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button is full width with
                // 30dp side margins and 20dp above.
                val params = ViewGroup.MarginLayoutParams(-1, -2)
                params.leftMargin = dp2px(view, 30f)
                params.rightMargin = dp2px(view, 30f)
                params.topMargin = dp2px(view, 20f)
                view.layoutParams = params
                return CommunityQuestionHolder(view, host)
            }
            else -> return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(helper: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        when (type) {
            typeQuestion -> {
                // The cast holds because views of type typeQuestion are only ever created as
                // CommunityQuestionHolder; a null survey is passed through unchanged.
                val holder = helper as CommunityQuestionHolder
                holder.bindQuestion(detailDta?.survey)
            }
            else -> {
                super.onBindViewHolder(helper, position)
            }
        }
    }
}
