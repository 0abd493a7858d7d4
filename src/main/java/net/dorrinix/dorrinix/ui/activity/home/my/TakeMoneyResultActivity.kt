/*
 * Shows a withdrawal result screen built from a ResultData parcel that start() puts into the
 * launch Intent. The screen is launched for a result, with requestCode, so the caller can
 * recognize its return. initView fills the title bar, texts, logo and close button from the
 * parcel. It shows the bottom promotion row only when that row's text is present.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.loadRes
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class TakeMoneyResultActivity : UIBaseActivity() {

    companion object {

        /**
         * This is public so a caller can match it in onActivityResult.
         */
        const val requestCode = 300
        /**
         * The key is private, so start() is the only way shown to supply the parcel.
         */
        private const val keyExtraId = "keyExtraData"

        fun start(activity: Activity, data: ResultData) {
            activity.startActivityForResult(
                Intent(activity, TakeMoneyResultActivity::class.java).putExtra(keyExtraId, data),
                requestCode
            )
        }
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_take_result
    }

    override fun initView(intent: Intent) {
        // getParcelableExtra returns null when the extra is absent. Assigning that to the non-null
        // type throws, so launching without start() fails here.
        val data: ResultData = intent.getParcelableExtra(keyExtraId)
        titleBar.setTitleType(0)
        setTitleBar(data.titleBar)
        findViewById<TextView>(R.id.tvDesc).text = data.descStr
        findViewById<TextView>(R.id.tvTitleStr).text = data.titleStr
        findViewById<TextView>(R.id.tvCloseButton).text = data.button
        findViewById<ImageView>(R.id.ivLogo).loadRes(data.imageResId)
        // The close button only finishes the activity; no result data is set here.
        findViewById<TextView>(R.id.tvCloseButton).setOnClickListener {
            finish()
        }
        // Both adTitle and adDesc must be non-empty. adBtn is not checked and may be shown blank.
        if (data.adTitle.isNotEmpty() && data.adDesc.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rlBottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvdAdTitle).text = data.adTitle
            findViewById<TextView>(R.id.tvdAdDesc).text = data.adDesc
            findViewById<TextView>(R.id.tvAdBtnInfo).text = data.adBtn
            findViewById<RelativeLayout>(R.id.rlBottom).setOnClickListener {
                // An empty jumpUrl shows a failure toast instead of navigating.
                if (data.jumpUrl.isNotEmpty()) it.context.startActivity(data.jumpUrl)
                else showToast("跳转失败")
            }
        }
    }
}
