/*
 * Opens CommunityActivity for the community id in the loaded PK post config, with a fixed title
 * string, and passes an empty id when that value is null.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityActivity
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData

class HistoryClickListener(
    private val activity: PKMatchDetailActivity,
    private val domain: ResponseDomain<CommunityData>
) : View.OnClickListener {

    override fun onClick(it: View?) {
        CommunityActivity.start(
            activity,
            domain.data!!.pk.mrocViewPkPostConfigVO.communityId ?: "",
            "观点pk赛"
        )
    }
}
