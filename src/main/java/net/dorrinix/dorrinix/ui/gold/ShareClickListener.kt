/*
 * Starts a share when clicked. It shows the loading view, builds the Api service, requests share
 * info for the commodity id, and passes the result to ShareResponseCallback through subscribeP
 * with the activity. activity and data are internal because ShareResponseCallback reads them.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.GoodsDetailData
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 点击分享发起请求获取分享信息
 */
internal class ShareClickListener(internal val activity: GoodsDetailActivity, internal val data: GoodsDetailData) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.showLoadView()
        val api = NetRequest.create(Api::class.java)
        //分享
        NetRequest.request(api.shareGoods(paramsOf("commodityId" to data.commodityId))).subscribeP(
            activity,
            ShareResponseCallback(this)
        )
    }
}
