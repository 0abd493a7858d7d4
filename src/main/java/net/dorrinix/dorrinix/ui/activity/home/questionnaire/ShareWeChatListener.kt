/*
 * A share listener whose onResult reports the share to the server through ShareApi and toasts the
 * reply with ShareResultToast; start, error and cancel do nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.view.ShareApi

class ShareWeChatListener : UMShareListener {

    override fun onResult(media: SHARE_MEDIA) {
        // The params are flag 1 from paramsOf, then type 3 and way 0 added to the returned map.
        val params = paramsOf(
            "flag" to "1"
        )
        params["type"] = "3"
        params["way"] = "0"
        NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(params))
            .subscribe(ShareResultToast)
    }

    override fun onStart(media: SHARE_MEDIA) {
    }

    override fun onError(media: SHARE_MEDIA, throwable: Throwable) {
    }

    override fun onCancel(media: SHARE_MEDIA) {
    }

}
