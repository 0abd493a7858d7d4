/*
 * Host callbacks shared by the community detail adapters and extended by the question and vote
 * hosts; clickGood delivers its resulting count through the success lambda rather than a return
 * value.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.view

import net.dorrinix.baseui.base.HostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem

interface  CommunityDetailBaseHostView: HostView {
    fun clickGood(isGood: String, success: (count: Int) -> Unit)

    fun showComment(show: Boolean, commentCount: Int)

    fun startComment(item: CommunityCommentItem)

    fun startCommentSecondPage(rootCommentId: String)
}
