/*
 * The vote variant of the community detail screen lets the adapter, which gets the activity as its
 * host, call submitChoose with the user's answers. submitChoose checks that every question has a
 * selection and, when a note is required, a selected option with text. It then turns the answers
 * into a VoteRequest, posts it, and on success reloads the list through onRefresh. The status bar
 * config turns on keyboard handling so the reason text can be typed.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Observable
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailBaseAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailVoteAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailVoteHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityVoteDetail
import net.dorrinix.dorrinix.ui.activity.home.domain.VoteChooseValue
import net.dorrinix.dorrinix.ui.activity.home.domain.VoteRequest
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

@Route(path = communityVote)
class CommunityDetailVoteActivity : CommunityDetailBaseActivity(), CommunityDetailVoteHostView {

    /**
     * Starts from the base config and changes only the keyboard fields.
     */
    override fun getStatusBarConfig(): StatusConfig {
        val statusConfig = super.getStatusBarConfig()
        statusConfig.keyboardMode = 0
        statusConfig.isKeyboardEnable = true
        return statusConfig
    }

    override fun getTitleStr(): String {
        return "投票"
    }

    override fun getType(): String {
        return "3"
    }

    override fun createAdapter(
        commentList: ArrayList<CommunityCommentItem>,
        host: CommunityDetailBaseHostView
    ): CommunityDetailBaseAdapter {
        return CommunityDetailVoteAdapter(commentList, this)
    }

    override fun createObservable(params: Map<String, String>): Observable<ResponseDomain<List<CommunityCommentItem>>> {
        return NetRequest.request(NetRequest.create(Api::class.java).getCommunityDiscessComment(params))
    }

    override fun submitChoose(vote: List<CommunityVoteDetail.VoteItem>?, needNote: Boolean) {
        // The first check stops at the first question with no selected option. return leaves
        // submitChoose itself, because forEachIndexed is inline. For example, with questions A and
        // B where B has nothing selected, a toast appears and no request is sent.
        vote?.forEachIndexed { _, voteItem ->
            val voteItemChoose = voteItem.option.firstOrNull {
                it.isSelect
            }
            if (voteItemChoose == null) {
                showToast("请选择投票")
                return
            }
        }
        // When a note is required, every question needs a selected option with a reason
        if (needNote) {
            // Null or empty content counts as missing, even if the option is selected.
            vote?.forEachIndexed { _, voteItem ->
                val voteItemChoose = voteItem.option.firstOrNull {
                    it.isSelect && !it.content.isNullOrEmpty()
                }
                if (voteItemChoose == null) {
                    showToast("请输入选择原因")
                    return
                }
            }
        }
        // A null list skips both checks, because of the safe calls, and ends here. An empty list
        // passes and submits an empty answer list.
        if (vote == null)
            showToast("提交出错")
        else {
            submitChooseItem(vote)
        }
    }

    private fun submitChooseItem(vote: List<CommunityVoteDetail.VoteItem>) {
        showLoadView()
        // gold is 0 when the adapter has no detail data or no gold, so it is sent as "0".
        val gold = mAdapter.getDetailData()?.gold ?: 0
        // Builds one VoteChooseValue per question, in the same order as vote.
        val answer = vote.map {
            VoteChooseValue().apply {
                questionId = it.questionId
                optionmap = findChooseValue(it.option)
            }
        }
        val requestParams = VoteRequest(answer, postId, gold.toString())
        subscribeP(
            NetRequest.request(
                NetRequest.create(Api::class.java)
                    .communityVoteSubmit(requestParams)
            ),
            this
        ) {
            // On success, shows the response data as text (or an empty toast when there is none)
            // and reloads. On failure, shows the server's msg.
            if (it.isSuccess()) {
                showToast(it.data?.toString() ?: "")
                onRefresh(findViewById<SmartRefreshLayout>(R.id.pullRefresh))
            } else {
                showToast(it.msg)
            }
        }
    }

    /**
     * Keeps every selected option, so a multi-select question sends several maps. Null fields
     * become "". For example, options [X selected, optionId "7", content null; Y unselected] give
     * [{optionId=7, content=""}].
     */
    private fun findChooseValue(data: List<CommunityVoteDetail.VoteItem.OptionItem>): List<Map<String, String>> {
        return data.filter { it.isSelect }.map {
            hashMapOf("optionId" to (it.optionId ?: ""), "content" to (it.content ?: ""))
        }
    }
}

/**
 * Route path; the WithParams form takes the postId through %s.
 */
const val communityVote = "/main/vote"
const val communityVoteWithParams = "/main/vote?postId=%s"
