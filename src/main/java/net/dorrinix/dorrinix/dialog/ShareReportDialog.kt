/*
 * Shows a full-screen dialog that renders a shareable report card: the content is scaled to the
 * screen, filled from a parcelled JSShare (title, nickname, avatar, counts, QR code), and passed
 * as a view to a caller-supplied listener when the share button is tapped. Sizes come from par,
 * the ratio of 70% of the screen height to a 667dp design height. initView runs before
 * bindViewData, and sharing is held back until the avatar is settled through loadSuccess.
 */
package net.dorrinix.dorrinix.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.JSShare
import net.dorrinix.dorrinix.ui.view.CircleImageView
import net.dorrinix.dorrinix.utils.QRCodeUtil
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenHeight
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.loadUrl

class ShareReportDialog : DialogFragment() {

    /**
     * Set by setOnShareListener and invoked by share with the share type and the card view to
     * capture.
     */
    private var shareListener: ((Int, View) -> Unit)? = null

    private val per = 0.7f//手机截屏占了全屏的70%作为图片高度

    /**
     * Becomes true when there is no avatar URL, when it equals the default avatar address, or when
     * loadUrl's callback runs.
     */
    var loadSuccess = false//头像加载成功是分享的条件之一

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mDialog = Dialog(activity!!, R.style.SharePageDialog)
        mDialog.setContentView(R.layout.dialog_share_report)
        mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //全屏显示弹窗
        mDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        //适配宽高
        initView(mDialog)

        // Reads the same key that onNewInstance writes; with no arguments the layout keeps its
        // static text.
        val content: JSShare? = arguments?.getParcelable("key_intent_data")

        if (content != null) {
            //绑定一些动态数据
            bindViewData(mDialog, content)
        }

        val ivClose = mDialog.findViewById<ImageView>(R.id.ivClose)
        val ivShareWeChat = mDialog.findViewById<ImageView>(R.id.ivShareWeChat)
        val cardView = mDialog.findViewById<CardView>(R.id.cardView)

        ivClose.setOnClickListener {
            mDialog.dismiss()
        }

        // Share type 0 is the only type this dialog sends; the CardView is handed over as the
        // picture.
        ivShareWeChat.setOnClickListener { share(0, cardView) }


        return mDialog
    }

    private fun bindViewData(mDialog: Dialog, content: JSShare)
    {
        val tvLevel = mDialog.findViewById<TextView>(R.id.tvLevel)
        val tvUserName = mDialog.findViewById<TextView>(R.id.tvUserName)
        val tvCount = mDialog.findViewById<TextView>(R.id.tvCount)
        val tvMoney = mDialog.findViewById<TextView>(R.id.tvMoney)
        val ivUserHead = mDialog.findViewById<CircleImageView>(R.id.ivUserHead)
        val ivCode = mDialog.findViewById<ImageView>(R.id.ivCode)

        tvLevel.text = content.title
        var nickName = content.userName
        // Names longer than 11 characters are cut, e.g. a 15-character name shows its first 11
        // plus "...", then "@" is prefixed.
        if(content.userName.length > 11)
        {
            nickName = nickName.subSequence(0, 11).toString() + "..."
        }
        tvUserName.text = "@"+nickName
        val url = content.image
        if (url.isNullOrEmpty()) {
            ivUserHead.visibility = View.GONE
            loadSuccess = true
        } else {
            ivUserHead.visibility = View.VISIBLE
            ivUserHead.loadUrl(url) {
                loadSuccess = true
            }
        }
        //默认头像不显示
        if ("https://cdn.example/headimg/user_img_nor.png" == url) {
            ivUserHead.visibility = View.GONE
            loadSuccess = true
        }
        tvCount.text = content.surveyAnswerCount
        tvMoney.text = content.goldTotal
        //二维码地址
        val qrBitmap = QRCodeUtil().createQrCode(content.url, getScreenWidth())
        ivCode.setImageBitmap(qrBitmap)

    }

    /**
     * Converts design dp to pixels and scales by par, truncating toward zero; a missing context
     * gives 0.
     */
    private fun getSize(i: Int) = ((context?.dp2px(i.toFloat()) ?: 0) * par).toInt()

    /**
     * Scales getSize again by 0.7, e.g. if getSize(17) is 35 then the margin is 24.
     */
    private fun getMarginSize(i: Int): Int {
        context?.dp2px(i.toFloat())
        return (getSize(i) * per).toInt()
    }

    /**
     * With a 2000px screen, imageHeight is 1400; at density 2, 667dp is 1334px, so par is about
     * 1.05. The 1334 fallback is used only without a context.
     */
    val par: Float
        get() {
            //图片原高度
            val imageHeight = context?.dp2px(667F) ?: 1334
            return this.imageHeight / imageHeight
        }

    val imageHeight: Float
        get() {
            //手机的高度，
            return getScreenHeight() * per
        }

    /**
     * Each cast assumes the view's parent is a RelativeLayout; any other parent throws
     * ClassCastException.
     */
    private fun initView(mDialog: Dialog) {

        //背景
        val ivBg = mDialog.findViewById<ImageView>(R.id.ivBg)
        var contentParams = ivBg.layoutParams
        (contentParams as RelativeLayout.LayoutParams).width = getSize(375)
        // The background takes exactly imageHeight, so the card fills 70% of the screen height.
        contentParams.height = imageHeight.toInt()
        ivBg.layoutParams = contentParams

        //底部栏
        val rlBottom = mDialog.findViewById<RelativeLayout>(R.id.rlBottom)
        rlBottom.setPadding(getSize(18), getSize(20), getSize(18), getSize(20))

        //qrCode
        val ivCode = mDialog.findViewById<ImageView>(R.id.ivCode)
        contentParams = ivCode.layoutParams
        (contentParams as RelativeLayout.LayoutParams).height = getSize(78)
        contentParams.width = getSize(78)
        contentParams.rightMargin = getMarginSize(17)
        ivCode.layoutParams = contentParams

        //底部logo
        val ivBottomLogo = mDialog.findViewById<ImageView>(R.id.ivBottomLogo)
        contentParams = ivBottomLogo.layoutParams
        (contentParams as RelativeLayout.LayoutParams).height = getSize(45)
        contentParams.width = getSize(129)
        ivBottomLogo.layoutParams = contentParams

        //中间内容
        val llCenterCount = mDialog.findViewById<LinearLayout>(R.id.llCenterCount)
        contentParams = llCenterCount.layoutParams
        (contentParams as RelativeLayout.LayoutParams).topMargin = getMarginSize(50)
        contentParams.bottomMargin = getMarginSize(88)
        llCenterCount.layoutParams = contentParams

        val tvCount = mDialog.findViewById<TextView>(R.id.tvCount)
        val tvCountDesc = mDialog.findViewById<TextView>(R.id.tvCountDesc)

        // setTextSize(float) takes sp, so the design text sizes grow or shrink by par like the
        // view dimensions.
        tvCount.textSize = 24 * par
        tvCountDesc.textSize = 14 * par

        val tvMoney = mDialog.findViewById<TextView>(R.id.tvMoney)
        val tvMoneyDesc = mDialog.findViewById<TextView>(R.id.tvMoneyDesc)

        tvMoney.textSize = 24 * par
        tvMoneyDesc.textSize = 14 * par

        val ivCenterLogo = mDialog.findViewById<ImageView>(R.id.ivCenterLogo)
        contentParams = ivCenterLogo.layoutParams
        (contentParams as RelativeLayout.LayoutParams).width = getSize(268)
        contentParams.height = getSize(221)
        contentParams.topMargin = getMarginSize(45)
        contentParams.bottomMargin = getMarginSize(20)
        ivCenterLogo.layoutParams = contentParams

        val tvLevel = mDialog.findViewById<TextView>(R.id.tvLevel)
        contentParams = tvLevel.layoutParams
        (contentParams as RelativeLayout.LayoutParams).bottomMargin = getMarginSize(25)
        tvLevel.layoutParams = contentParams

        val tvTitle = mDialog.findViewById<TextView>(R.id.tvTitle)
        contentParams = tvTitle.layoutParams
        (contentParams as RelativeLayout.LayoutParams).bottomMargin = getMarginSize(20)
        tvTitle.layoutParams = contentParams
        tvTitle.textSize = 19 * par


    }


    private fun share(shareType: Int, pic: View) {
        // A tap before the avatar is ready is silently ignored; the user must tap again later.
        if (loadSuccess)//加载成功才能分享
            shareListener?.invoke(shareType, pic)
    }

    fun setOnShareListener(listener: (shareType: Int, pic: View) -> Unit) {
        this.shareListener = listener
    }

    companion object {
        /**
         * Build the dialog through this factory so the content survives fragment recreation
         * through the arguments Bundle.
         */
        fun onNewInstance(content: JSShare): ShareReportDialog {
            val bundle = Bundle()
            bundle.putParcelable("key_intent_data", content)
            val dialog = ShareReportDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
