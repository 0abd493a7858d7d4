/*
 * The discussion variant of the community detail screen, reachable through the route below, fills
 * in the base activity's hooks: a title, a discussion adapter, and the request that loads
 * comments. It keeps the base getType. When the base calls showShare(true), it adds a tappable
 * view to the title bar. Each tap asks the server for share data for the current postId and opens
 * a share dialog with the result.
 */
package net.dorrinix.dorrinix.ui.activity.home.community.detail

import com.alibaba.android.arouter.facade.annotation.Route
import android.view.LayoutInflater
import android.view.View
import io.reactivex.Observable
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailBaseAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.adapter.CommunityDetailDiscussAdapter
import net.dorrinix.dorrinix.ui.activity.home.community.detail.view.CommunityDetailBaseHostView
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityCommentItem
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

@Route(path = communityDiscuss)
class CommunityDetailDiscussActivity : CommunityDetailBaseActivity() {

    override fun getTitleStr(): String {
        return "讨论"
    }

    /**
     * Only true adds the share view. False does nothing, so a view added earlier stays in the
     * title bar.
     */
    override fun showShare(show: Boolean) {
        if (show) {
            showShareView()
        }
    }

    private fun showShareView() {
        val tips = LayoutInflater.from(this).inflate(R.layout.view_discuss_share, null)
        getTitleBar().addAction(arrayListOf(tips), true)
        // Each tap sends a fresh shareDiscuss request keyed by postId, which comes from the base
        // activity; nothing is cached between taps.
        tips.setOnClickListener {
            subscribeP(
                NetRequest.request(NetRequest.createApi(Api::class.java).shareDiscuss(paramsOf("postId" to postId))),
                this
            ) {
                // A response without data opens no dialog and shows no message, so the tap appears
                // to do nothing.
                if(it.data != null){
                    val dialog = ShareDialogImpl.create(it.data!!)
                    dialog.showDialog(supportFragmentManager)
                }
            }
        }
    }

    override fun createAdapter(
        commentList: ArrayList<CommunityCommentItem>,
        host: CommunityDetailBaseHostView
    ): CommunityDetailBaseAdapter {
        return CommunityDetailDiscussAdapter(commentList, host)
    }

    /**
     * The base activity calls this with its query params and gets back the comment list wrapped in
     * ResponseDomain.
     */
    override fun createObservable(params: Map<String, String>): Observable<ResponseDomain<List<CommunityCommentItem>>> {
        return NetRequest.request(NetRequest.create(Api::class.java).getCommunityDiscessComment(params))
    }
}

/**
 * The WithParams form is a format string for the postId; for example, formatting it with "42"
 * gives "/main/community?postId=42".
 */
const val communityDiscuss = "/main/community"
const val communityDiscussWithParams = "/main/community?postId=%s"
