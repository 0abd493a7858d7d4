/*
 * Builds a full-screen dialog that shows a service medal card from a parcelable passed through the
 * fragment arguments. The card is scaled to screen height. onNewInstance stores the data under a
 * key, and onCreateDialog reads it back to fill the text views. onCreateDialog also loads the
 * background image, which sets loadSuccess through its callback, and draws a QR code. The three
 * action buttons route through share, which passes a code and the card container to the single
 * listener set by setOnShareListener, but only after the background has loaded.
 */
package net.dorrinix.dorrinix.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import kotlinx.android.synthetic.main.dialog_service_share.*
import net.dorrinix.baseui.getScreenHeight
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.DialogManager
import net.dorrinix.dorrinix.ui.domain.ShareServiceMedalData
import net.dorrinix.dorrinix.utils.QRCodeUtil
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class ShareServiceMedalDialog : DialogFragment() {

    /**
     * Stays false until the background load callback reports success, and it blocks every share
     * action until then.
     */
    var loadSuccess = false

    companion object {
        fun onNewInstance(content: ShareServiceMedalData): ShareServiceMedalDialog {
            val bundle = Bundle()
            bundle.putParcelable("key_intent_data",content)
            val dialog =
                ShareServiceMedalDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Receives the action code and the card container view; it stays null until setOnShareListener
     * is called.
     */
    private var shareListener:((Int,View)-> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(activity!!, R.style.SharePageDialog)
        dialog.setContentView(R.layout.dialog_service_share)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The background is 58% of screen height and is scaled against a 1242x1794 design. For a
        // 2000px screen: bgHeight is 1160, per is about 0.647 and bgWidth is about 803.
        val bgHeight = getScreenHeight() * 0.58
        val per = bgHeight/1794f
        val bgWidth = bgHeight * (1242/1794f)

        val ivBg = dialog.ivBg
        dialog.window!!.setGravity(Gravity.CENTER)
        // If the arguments are missing, content is null and each text view below is given null.
        val content = arguments?.getParcelable<ShareServiceMedalData>("key_intent_data")

        dialog.ivHead.loadUrl(content?.userPhoto)

        dialog.tvTitle.text = content?.theme
        dialog.tvCode.text = content?.certificateId
        dialog.tvUserName.text = content?.userName
        dialog.tvName.text = content?.userName
        dialog.tvDescCard.text = content?.certificateContent ?: ""
        dialog.tvDescName.text = content?.appInvite
        dialog.tvCodeDesc.text = content?.invite

        val llContent = dialog.llContent


        val ivClose = dialog.ivClose
        val ivDownLoad = dialog.ivDownLoad
        val ivShareWeChat = dialog.ivShareWeChat
        val ivShareCircle = dialog.ivShareCircle
        val ivCode = dialog.ivCode

        val layoutParams = ivBg.layoutParams as RelativeLayout.LayoutParams
        layoutParams.run {
            height = bgHeight.toInt()
            width = bgWidth.toInt()
        }
        dialog.run {
            // Text sizes scale with per, so on a 2000px screen the title gets 30 × 0.647 ≈ 19.4.
            tvTitle.textSize =(per * 30).toFloat()
            tvUserName.textSize =(per * 20).toFloat()
            tvName.textSize =(per * 23).toFloat()
            tvDescName.textSize =(per * 18).toFloat()
            tvCodeDesc.textSize =(per * 18).toFloat()
            tvTemp.textSize =(per * 18).toFloat()


            val titleParams = tvTitle.layoutParams as RelativeLayout.LayoutParams
            // Keeps the title at the same relative height on the card, which is 607px down for a
            // 1160px background.
            titleParams.topMargin = (940/1794f *  bgHeight).toInt()

        }

        content?.run {
            ivBg.loadUrl(backgroundPicture) {
                loadSuccess = it
            }
            // The QR code is 59dp, converted to pixels using ivBg's display metrics.
            val bitmap = QRCodeUtil().createQrCode(qrcode,ivBg.dp2px(59f))
            ivCode.setImageBitmap(bitmap)
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }


        // Each button passes llContent, the view that holds the card's contents, so the listener
        // gets that view.
        ivShareWeChat.setOnClickListener {
            share(0,llContent)
        }

        ivShareCircle.setOnClickListener {
            share(1,llContent)
        }

        ivDownLoad.setOnClickListener {
            share(2,llContent)
        }

        return dialog
    }

    //分享：0-微信好友，1-微信朋友圈,2-下载
    private fun share(shareCode:Int, view: View){
        // If the background has not loaded, a failure notice is shown instead, as long as the
        // fragment is still attached.
        if (loadSuccess) shareListener?.invoke(shareCode,view)
        else context?.let { DialogManager.notifyDialog("加载失败", it) }
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    fun setOnShareListener(listener:(Int,View) -> Unit){
        shareListener = listener
    }

}
