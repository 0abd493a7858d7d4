/*
 * Shows a full-screen invitation share card for an item passed in through the fragment arguments.
 * The card has a background image loaded from a URL, text fields, and a QR code made from the
 * invite URL. onNewInstance packs the item into the bundle, and onCreateDialog reads it back,
 * fills the views and wires the buttons. The share buttons reach the registered listener only
 * after the background image has reported a successful load.
 */
package net.dorrinix.dorrinix.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.dorrinix.base.R as BaseR
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.manager.DialogManager
import net.dorrinix.dorrinix.ui.domain.InvicatorPageItem
import net.dorrinix.dorrinix.utils.QRCodeUtil
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class SharePageDialog : DialogFragment() {
    /**
     * Set by the background image load callback and false until it reports success, so sharing
     * stays blocked until then.
     */
    var loadSuccess = false
    private var shareListener: ((type: Int, view: View) -> Unit)? = null

    companion object {
        fun onNewInstance(content: InvicatorPageItem): SharePageDialog {
            val bundle = Bundle()
            bundle.putParcelable("key_intent_data", content)
            return SharePageDialog().apply { arguments = bundle }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = activity!!
        val dialog = Dialog(ctx, R.style.SharePageDialog)
        dialog.setContentView(R.layout.dialog_share_page)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //按750宽度的设计稿比例设置背景图尺寸
        val ivBg = dialog.findViewById<ImageView>(R.id.ivBg)
        val bgParams = ivBg.layoutParams
        // Width and height scale the 560 by 810 design size by screenWidth / 750; for a 1080 px
        // screen that gives 806 by 1166 px.
        bgParams.width = (DataManager.screenWidth / 750.0 * 560).toInt()
        val imageHeight = (DataManager.screenWidth / 750.0 * 810).toInt()
        bgParams.height = imageHeight
        ivBg.layoutParams = bgParams
        dialog.window!!.setGravity(Gravity.CENTER)
        // With no arguments, content is null: the title and description get null text, and the
        // image, name, code text and QR code are not set.
        val content = if (arguments != null) arguments!!
            .getParcelable<InvicatorPageItem>("key_intent_data") else null
        //基础元素
        val tvName = dialog.findViewById<TextView>(R.id.tvName)
        val tvCodeDesc = dialog.findViewById<TextView>(R.id.tvCodeDesc)
        val tvDescName = dialog.findViewById<TextView>(R.id.tvDescName)
        val ivCode = dialog.findViewById<ImageView>(R.id.ivCode)
        val ivClose = dialog.findViewById<ImageView>(R.id.ivClose)
        val ivDownLoad = dialog.findViewById<ImageView>(R.id.ivDownLoad)
        val ivShareWeChat = dialog.findViewById<ImageView>(R.id.ivShareWeChat)
        val ivShareCircle = dialog.findViewById<ImageView>(R.id.ivShareCircle)
        val llContent = dialog.findViewById<View>(R.id.llContent)
        val tvTitle = dialog.findViewById<TextView>(BaseR.id.tvTitle)
        val tvTitleParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
        // Places the title at a fixed fraction of the scaled background height, about 589 px for a
        // 1166 px image, so it lines up with the artwork.
        tvTitleParams.topMargin = (0.5055555555555555 * imageHeight).toInt()
        tvTitle.layoutParams = tvTitleParams
        tvTitle.text = content?.inviteDesc
        tvDescName.text = content?.recommendDesc

        if (content != null) {
            ivBg.loadUrl(content.imgUrl) { loadSuccess = it }
            tvName.text = content.nickName
            tvCodeDesc.text = content.codeDesc
            // The QR bitmap size is 59 dp converted to pixels through the image view.
            val createQrCode = QRCodeUtil().createQrCode(content.inviteUrl, ivBg.dp2px(59f))
            ivCode.setImageBitmap(createQrCode)
        }

        ivClose.setOnClickListener { dialog.dismiss() }
        // The type codes 0, 1 and 2 are passed through unchanged to the listener, together with
        // the llContent view.
        ivShareWeChat.setOnClickListener { share(0, llContent) }
        ivShareCircle.setOnClickListener { share(1, llContent) }
        ivDownLoad.setOnClickListener { share(2, llContent) }
        return dialog
    }

    /**
     * Forwards to the listener only after a successful image load; otherwise it shows a failure
     * notice if the fragment still has a context.
     */
    private fun share(type: Int, view: View) {
        if (loadSuccess) {
            shareListener?.invoke(type, view)
        } else context?.let { DialogManager.notifyDialog("加载失败", it) }
    }

    /**
     * Calling this again replaces the earlier listener, and until one is set the share buttons do
     * nothing.
     */
    fun setOnShareListener(listener: (type: Int, view: View) -> Unit) {
        this.shareListener = listener
    }
}
