/*
 * Base host plus submitChoose, which receives a possibly null list of vote items and a needNote
 * flag.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.view

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityVoteDetail

interface CommunityDetailVoteHostView : CommunityDetailBaseHostView {
    fun submitChoose(vote: List<CommunityVoteDetail.VoteItem>?, needNote: Boolean)

}
