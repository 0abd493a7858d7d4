/*
 * Reports the outcome of a social share by showing a toast for success, cancel or failure and
 * ignoring the start event; the class is open so callers can subclass it and override these
 * methods.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import net.dorrinix.dorrinix.utils.kotlin.showToast

open class ShaListener constructor(private val context: Context?) : UMShareListener {
    override fun onResult(platform: SHARE_MEDIA?) {
        showToast(context, "分享成功")
    }

    override fun onCancel(platform: SHARE_MEDIA?) {
        showToast(context, "分享取消")
    }

    override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
        showToast(context, "分享失败")
    }

    override fun onStart(platform: SHARE_MEDIA?) {

    }
}
