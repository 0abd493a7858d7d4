/*
 * Adapter for discussion posts that takes its view types and binding from
 * CommunityDetailBaseAdapter and only picks the discuss section of detailDta as header data, which
 * is null when detailDta is null.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter

import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityDetailHead

class CommunityDetailDiscussAdapter(
    mList: java.util.ArrayList<CommunityCommentItem>,
    host: CommunityDetailBaseHostView
) :
    CommunityDetailBaseAdapter(mList, host) {
    override fun getDetailData(): CommunityDetailHead? {
        return detailDta?.discuss
    }
}
