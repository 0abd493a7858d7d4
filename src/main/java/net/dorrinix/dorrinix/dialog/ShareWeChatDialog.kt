/*
 * Shows a bottom share sheet built from the ShareDataDomain that create() stores in the arguments.
 * The sheet lists only the targets that isInstall accepts and reports share activity to the
 * server. setExtraData supplies the task id and type sent with each report; if it is not set, both
 * are sent as empty strings. Tapping a target reports with flag "0" and closes the sheet. The
 * ShaListener result callback then calls the optional success listener and reports with flag "1",
 * and it toasts the server's message when the reply succeeds.
 */
package net.dorrinix.dorrinix.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.view.ShaListener
import net.dorrinix.dorrinix.ui.view.ShareApi
import net.dorrinix.dorrinix.ui.view.ShareView1

private const val KEY = "list_key"

class ShareWeChatDialog : BottomDialog() {

    private var shareView: ShareView1? = null
    private var mExtraData: ShareExtraData? = null
    override fun getLayoutRes(): Int {
        return R.layout.dialog_share1
    }

    fun setExtraData(extraData: ShareExtraData) {
        mExtraData = extraData
    }

    override fun bindView(v: View) {
        val args: Bundle? = arguments
        val domain = args?.getParcelable<ShareDataDomain>("list_key")
        // Only entries where isInstall returns true are kept, so a null result (no host activity)
        // drops the entry too. If there is no domain, setContentView receives a null list.
        val list = domain?.shareList?.filter { isInstall(it) == true }
        val title = domain?.typeName ?: "分享"
        val desc = domain?.typeDesc ?: ""

        shareView = v.findViewById(R.id.pAutoLayout)
        shareView?.setContentView(list, activity)
        shareView?.setOnItemClickListener {
            // This report goes out at tap time, before the share finishes. Both of its handlers
            // are empty, so a failed report is ignored, and the dialog closes right away.
            val map = paramsOf(
                Pair("flag", "0"),
            )
            map["taskId"] = mExtraData?.id ?: ""
            map["type"] = mExtraData?.type ?: ""
            map["way"] = parseShare(it)
            NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(map)).subscribe({

            }, {

            })
            dismiss()

        }
        shareView?.setShareResultListener(object : ShaListener(context) {
            override fun onResult(p0: SHARE_MEDIA?) {
                super.onResult(p0)
                // The listener fires before the report is sent, whatever the server then replies.
                mShareSuccess?.invoke(p0)
                val map = paramsOf(
                    Pair("flag", "1"),
                )
                map["taskId"] = mExtraData?.id ?: ""
                map["type"] = mExtraData?.type ?: ""
                map["way"] = parseShare(p0)
                NetRequest.request(NetRequest.create(ShareApi::class.java).shareResult(map)).subscribe({
                    if (it.isSuccess()) {
                        ToastUtils.show(it.data ?: "")
                    }
                }, {

                })

            }
        })
        v.findViewById<TextView>(R.id.tvShareTitle).text = title
        // When typeDesc is missing or empty, the description line is hidden.
        if (desc.isEmpty()) {
            v.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
        } else {
            v.findViewById<TextView>(R.id.tvDesc).text = desc
        }

        v.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        super.bindView(v)
    }

    // Maps the share platform to the server's "way" code
    private fun parseShare(p0: SHARE_MEDIA?) = when (p0) {
        // For example, QZONE gives "4". Any platform not listed here, and null, gives an empty way
        // code.
        SHARE_MEDIA.WEIXIN -> "0"
        SHARE_MEDIA.WEIXIN_CIRCLE -> "1"
        SHARE_MEDIA.SINA -> "2"
        SHARE_MEDIA.QQ -> "3"
        SHARE_MEDIA.QZONE -> "4"
        SHARE_MEDIA.ALIPAY -> "5"
        SHARE_MEDIA.MORE -> "8"
        else -> ""
    }

    private var mShareSuccess: ((SHARE_MEDIA?) -> Unit)? = null

    fun setOnSuccessListener(shareSuccess: (SHARE_MEDIA?) -> Unit) {
        this.mShareSuccess = shareSuccess
    }

    private fun isInstall(domain: ShareDomain): Boolean? {
        when {
            // Types "0" and "1" both check for the WeChat app, and "3" and "4" check for the QQ
            // app, which lines up with parseShare's WEIXIN/WEIXIN_CIRCLE and QQ/QZONE codes. Any
            // other type falls back to domain.isUrl().
            domain.type == "0" || domain.type == "1" -> {
                val host = activity
                if (host != null) {
                    return UMShareAPI.get(host).isInstall(host, SHARE_MEDIA.WEIXIN)
                }
                return null
            }
            domain.type == "2" -> {
                val host = activity
                if (host != null) {
                    return UMShareAPI.get(host).isInstall(host, SHARE_MEDIA.SINA)
                }
                return null
            }
            domain.type == "3" || domain.type == "4" -> {
                val host = activity
                if (host != null) {
                    return UMShareAPI.get(host).isInstall(host, SHARE_MEDIA.QQ)
                }
                return null
            }
            else -> return domain.isUrl()
        }
    }


    companion object {
        fun create(domain: ShareDataDomain): ShareWeChatDialog {
            val dialog = ShareWeChatDialog()
            val bundle = Bundle()
            // Uses the literal "list_key", the same key bindView reads back.
            bundle.putParcelable("list_key", domain)
            dialog.arguments = bundle
            return dialog
        }
    }
}
