/*
 * Adapts BindThird to WeChat and reports through a single listener. bind stores the listener and
 * starts the request. Every outcome reaches the listener as a string map whose result is "1" on
 * success, along with the user fields, or "0" with a resultMsg otherwise. The host screen must
 * forward onActivityResult here so the SDK receives the platform's reply.
 */
package net.dorrinix.dorrinix.ui.activity.login

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class BindWeChatImpl : BindThird {

    private var api: UMShareAPI? = null


    private var bindListener: ((result: HashMap<String, String>) -> Unit)? = null


    override fun bindThirdPart(
            share: SHARE_MEDIA,
            activity: FragmentActivity,
            t: Any?
    ): UMShareAPI {
        return super.bindThirdPart(share, activity, t)
    }

    /**
     * A later bind call replaces the listener, so only the newest caller is notified.
     */
    fun bind(activity: FragmentActivity, listener: (HashMap<String, String>) -> Unit) {
        bindListener = listener
        api = bindThirdPart(
                SHARE_MEDIA.WEIXIN,
                activity
        )
    }

    override fun notInstallClient(share: SHARE_MEDIA, t: Any?) {
        val map = HashMap<String, String>()
        map["result"] = "0"
        map["resultMsg"] = "没有安装微信"

        bindListener?.invoke(map)
    }

    override fun getInfoFailed(share: SHARE_MEDIA, t: Any?) {
        val map = HashMap<String, String>()
        map["result"] = "0"
        map["resultMsg"] = "验证失败"

        bindListener?.invoke(map)
    }

    override fun getInfoSuccess(
            share: SHARE_MEDIA,
            map: Map<String, String>,
            t: Any?
    ) {
        val resultMap = HashMap<String, String>()
        if (map.isEmpty()) {
            resultMap["result"] = "0"
            resultMap["resultMsg"] = "授权失败"

            bindListener?.invoke(resultMap)

        } else {
            // On success, the listener gets result together with every field BindThird produced,
            // such as accessToken, openid and nickname.
            resultMap["result"] = "1"
            resultMap.putAll(map)
            bindListener?.invoke(resultMap)

        }

    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        api?.onActivityResult(requestCode, resultCode, data)
    }
}
