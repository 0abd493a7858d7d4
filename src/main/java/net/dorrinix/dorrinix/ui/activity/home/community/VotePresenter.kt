/*
 * Drives a vote post screen. When the post loads, it keeps the vote's gold value and asks the view
 * to build the vote UI. On submit, it checks that every chosen item has an option. It then sends
 * the choices, the post ID and the stored gold to the vote-submit endpoint. It reloads the post on
 * success, or shows the server message on failure.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.VoteRequest
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 投票帖子
 */
class VotePresenter(view: VoteView) : CommunityBasePresenter<VoteView>(view) {

    /**
     * 金币
     */
    private var gold = "0"

    override fun onLoadSuccess(data: CommunityData) {
        // Stored as a string because VoteRequest takes it that way; it stays "0" until a load
        // succeeds.
        gold = data.vote.gold.toString()
        mView.createVoteView(data)
    }

    fun submitChooseItem() {
        mView.showLoadView()
        val chooseData = mView.getChooseData()
        // 判断是否完成了投票
        chooseData.map {
            // A null or empty option on any item aborts the submit. The return leaves
            // submitChooseItem itself, so the loading view must be hidden here first.
            if (it.option.isNullOrEmpty()) {
                mView.hideLoadView()
                mView.showToast("还未完成题目")
                return
            }
        }
        subscribeP(NetRequest.request(
            NetRequest.create(Api::class.java).communityVoteSubmit(
                VoteRequest(
                    chooseData,
                    mView.getPostID(),
                    gold
                )
            )
        ), mView) {
            if (it.isSuccess()) {
                loadData(
                    mView.getPostID(),
                    mView.getType()
                )
            } else {
                mView.showToast(it.msg)
            }
        }
    }

}
