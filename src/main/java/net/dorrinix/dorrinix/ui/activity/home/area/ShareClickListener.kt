/*
 * When the share control is tapped, requests share data for the current article and hands the
 * response to ShareResultCallback.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class ShareClickListener(val fragment: AreaDetailFragment) : View.OnClickListener {

    override fun onClick(it: View) {
        // Only articleId is sent, and it is read from the fragment at tap time.
        NetRequest.request(
            NetRequest.createApi(Api::class.java)
                .areaShare(
                    paramsOf(
                        "articleId" to fragment.articleId
                    )
                )
        ).subscribeP(fragment, ShareResultCallback(this))
    }

}
