/*
 * Interface with default methods that asks the social SDK for a platform's user info and reports
 * the outcome through three callbacks the implementer supplies. bindThirdPart gets the SDK
 * instance for the activity, sets it to require authorisation on info requests, and starts the
 * request. getThirdInfo then routes the result to notInstallClient, getInfoFailed or
 * getInfoSuccess. The extra t value is passed unchanged to whichever callback fires.
 */
package net.dorrinix.dorrinix.ui.activity.login

import androidx.fragment.app.FragmentActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

interface BindThird {
    /**
     * 绑定三方授权
     *
     * @param share    分享渠道
     * @param activity 页面上下文
     */
    fun bindThirdPart(
            share: SHARE_MEDIA,
            activity: FragmentActivity,
            t: Any? = null
    ): UMShareAPI =
            UMShareAPI.get(activity).apply {
                // Sets the config so that user-info requests go through authorisation.
                shareConfig = UMShareConfig().apply { isNeedAuthOnGetUserInfo(true) }
                getThirdInfo(
                        this,
                        share,
                        activity,
                        t
                )
            }

    /**
     * 没有安装相应客户端
     */
    fun notInstallClient(share: SHARE_MEDIA, t: Any?)

    /**
     * 获取三方信息失败
     */
    fun getInfoFailed(share: SHARE_MEDIA, t: Any?)

    fun getInfoSuccess(share: SHARE_MEDIA, map: Map<String, String>, t: Any?)

    /**
     * 获取三方信息
     *
     * @param share    分享渠道
     * @param activity 页面上下文
     */
    private fun getThirdInfo(
            api: UMShareAPI?,
            share: SHARE_MEDIA,
            activity: FragmentActivity,
            t: Any?
    ) {
        // A null SDK instance is reported as a failure instead of being dereferenced.
        if (api == null) {
            getInfoFailed(share, t)
            return
        }
        if (api.isInstall(activity, share)) {
            api.getPlatformInfo(activity, share, object : UMAuthListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                // A null or empty map counts as a failure. Otherwise the SDK keys are renamed to
                // the keys the app uses, for example uid becomes unionid and iconurl becomes
                // headimgurl, and any missing key becomes an empty string.
                override fun onComplete(platform: SHARE_MEDIA, action: Int, map: Map<String, String>?) {
                    if (map.isNullOrEmpty()) {
                        getInfoFailed(platform, t)
                    } else {
                        val mapParam = HashMap<String, String>()
                        mapParam["accessToken"] = map["accessToken"] ?: ""
                        mapParam["unionid"] = map["uid"] ?: ""
                        mapParam["openid"] = map["openid"] ?: ""
                        mapParam["nickname"] = map["name"] ?: ""
                        mapParam["headimgurl"] = map["iconurl"] ?: ""

                        getInfoSuccess(platform, mapParam, t)
                    }
                    // Complete, error and cancel each release the SDK instance after reporting;
                    // onStart does nothing.
                    api.release()
                }

                override fun onError(platform: SHARE_MEDIA, action: Int, error: Throwable?) {
                    getInfoFailed(platform, t)
                    api.release()
                }

                override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                    getInfoFailed(platform, t)

                    api.release()
                }
            })
        } else {
            notInstallClient(share, t)
        }
    }
}
