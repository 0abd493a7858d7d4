package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.activity.home.domain.VoteChooseValue
import net.dorrinix.dorrinix.ui.base.view.BaseView

/**
 * Contract that the vote presenter drives: build the vote UI from loaded data, hand over the
 * chosen items for submission, and supply the post ID and type used for submit and reload.
 */
interface VoteView : BaseView {

    fun createVoteView(data: CommunityData)

    /**
     * 提交数据
     */
    fun getChooseData(): MutableList<VoteChooseValue>

    fun getPostID(): String

    fun getType(): String

}
