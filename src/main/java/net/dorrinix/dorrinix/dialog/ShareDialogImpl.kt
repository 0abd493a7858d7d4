/*
 * Shows a bottom sheet of share targets taken from a ShareDataDomain in the fragment arguments. It
 * lists only entries whose app is installed, or that have type "8". bindView fills ShareView and
 * wires two paths. An item click dismisses the sheet and, if extra data is set, reports flag "0".
 * A share result calls the success callback and, if extra data is set, reports flag "1" and shows
 * the server text on success. parseShare turns a platform into the reported way code.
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
import net.dorrinix.dorrinix.ui.view.ShareView

class ShareDialogImpl : BottomDialog() {
    private var shareView: ShareView? = null

    private var mShareSuccess: ((SHARE_MEDIA?) -> Unit)? = null
    private var mExtraData: ShareExtraData? = null

    companion object {

        /**
         * Stores the domain under "list_key" for bindView to read; a dialog built without it shows
         * no entries, the title "分享" and no description.
         */
        fun create(domain: ShareDataDomain): ShareDialogImpl {
            val dialog = ShareDialogImpl()
            val bundle = Bundle()
            bundle.putParcelable("list_key", domain)
            dialog.arguments = bundle
            return dialog
        }

        /** The sheet of a share list under its headline (title) and description. */
        fun create(list: ArrayList<ShareDomain>?, headline: String?, description: String?): ShareDialogImpl =
            create(ShareDataDomain().apply { shareList = list ?: arrayListOf(); typeName = headline; typeDesc = description })

    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_share
    }

    /**
     * Task data for the report calls; while null, neither clicks nor results are reported, and the
     * listeners read it at call time.
     */
    var extraData: ShareExtraData?
        get() = mExtraData
        set(extraData) {
            this.mExtraData = extraData
        }

    override fun bindView(v: View) {
        val dataList = arguments?.getParcelable<ShareDataDomain?>("list_key")
        // Keeps only entries where isInstall returns true; a null result (no activity) drops the
        // entry like false.
        val sList = dataList?.shareList?.filter { isInstall(it) == true }
        val title = dataList?.typeName ?: "分享"
        val desc = dataList?.typeDesc ?: ""
        shareView = v.findViewById(R.id.pAutoLayout)
        shareView?.setContentView(sList, activity)
        // The report is fired and the sheet dismissed at once; the empty error handler ignores
        // failures.
        shareView?.setOnItemClickListener {
            // 点击某一项时上报 flag = 0
            if (mExtraData != null) {
                // A missing id or type is sent as an empty string; way comes from the clicked
                // platform, so QQ gives "3".
                val params = paramsOf(
                    "flag" to "0"
                    , "taskId" to (mExtraData?.id ?: ""), "type" to (mExtraData?.type ?: "")
                    , "way" to parseShare(it)
                )
                NetRequest.request(NetRequest.create(ShareApi::class.java)
                    .shareResult(params))
                    .subscribe({

                               }, { })
            }
            dismiss()
        }

        shareView?.setShareResultListener(object : ShaListener(context) {
            // Runs the base handler first, then the caller's callback, then the flag "1" report.
            override fun onResult(media: SHARE_MEDIA?) {
                super.onResult(media)
                mShareSuccess?.invoke(media)
                if (mExtraData != null) {
                    val params = paramsOf(
                        "flag" to "1"
                        , "taskId" to (mExtraData?.id ?: ""), "type" to (mExtraData?.type ?: "")
                        , "way" to parseShare(media)
                    )
                    NetRequest.request(NetRequest.create(ShareApi::class.java)
                        .shareResult(params))
                        .subscribe({
                            if (it.isSuccess) {
                                // Shows the returned text only when the response marks success;
                                // null text gives an empty toast.
                                ToastUtils.show(it.data ?: "")
                            }
                        }, { })
                }

            }

        })

        v.findViewById<TextView>(R.id.tvShareTitle).text = title
        // An empty description hides the view instead of leaving a blank line.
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

    // 分享平台转为上报用的 way 值
    private fun parseShare(media: SHARE_MEDIA?): String {
        return when (media) {
            SHARE_MEDIA.WEIXIN -> {
                "0"
            }
            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                "1"
            }
            SHARE_MEDIA.SINA -> {
                "2"
            }
            SHARE_MEDIA.QQ -> {
                "3"
            }
            SHARE_MEDIA.QZONE -> {
                "4"
            }
            SHARE_MEDIA.ALIPAY -> {
                "5"
            }
            SHARE_MEDIA.MORE -> {
                "8"
            }
            else -> ""
        }
    }

    /**
     * Replaces any earlier callback.
     */
    fun setOnSuccessListener(shareSuccess: (SHARE_MEDIA?) -> Unit) {
        mShareSuccess = shareSuccess
    }

    /**
     * Types "0"/"1" check WEIXIN, "2" checks SINA, "3"/"4" check QQ; any other type passes only
     * through isUrl, so "5" is dropped. Returns null when no activity is attached.
     */
    private fun isInstall(shareDomain: ShareDomain): Boolean? {
        return when (shareDomain.type) {
            "0", "1" -> {
                activity?.let { UMShareAPI.get(it).isInstall(it, SHARE_MEDIA.WEIXIN) }
            }
            "2" -> {
                activity?.let { UMShareAPI.get(it).isInstall(it, SHARE_MEDIA.SINA) }
            }
            "3", "4" -> {
                activity?.let { UMShareAPI.get(it).isInstall(it, SHARE_MEDIA.QQ) }
            }
            else -> {
                shareDomain.isUrl()
            }
        }
    }


}
