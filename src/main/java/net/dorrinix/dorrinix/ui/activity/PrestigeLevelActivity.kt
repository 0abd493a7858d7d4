/*
 * Shows the user's reputation level on a full-screen page. initView moves the title bar and the
 * level progress view below the status bar, adds a title-bar action for the history, then calls
 * loadDetail once. loadDetail fetches the level info and, on success, fills the texts and
 * progress, then calls updateStart to rebuild the star row.
 */
package net.dorrinix.dorrinix.ui.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.base.dp2px
import net.dorrinix.base.net.SZNet
import net.dorrinix.baseui.base.StatusConfig
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.baseui.view.LevelProgressView
import net.dorrinix.baseui.view.SZTitleBar
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

/**
 * 我的声望等级
 */
const val prestigeLevelPath = "/app/prestigeLevel"

/**
 * Registers the page under prestigeLevelPath, so it is opened by that route.
 */
@Route(path = prestigeLevelPath)
class PrestigeLevelActivity : UIBaseActivity() {
    /**
     * Content is drawn under the status bar, which is why the title bar and progress view below
     * get getStatusBarHeight added to their top margins.
     */
    override fun getStatusBarConfig(): StatusConfig {
        val statusBarConfig = super.getStatusBarConfig()
        statusBarConfig.isFullScream = true
        return statusBarConfig
    }

    override fun isShowTitle() = false

    override fun getContentLayoutResource() = R.layout.activity_prestige_level

    override fun initView(intent: Intent) {
        (findViewById<SZTitleBar>(R.id.titleBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = getStatusBarHeight()
            findViewById<SZTitleBar>(R.id.titleBar).layoutParams = this
        }
        findViewById<SZTitleBar>(R.id.titleBar).setTitleType(2)
        findViewById<SZTitleBar>(R.id.titleBar).backView.setOnClickListener { finish() }
        findViewById<SZTitleBar>(R.id.titleBar).setTitle("信誉等级")

        // Builds the right-hand title action: full height, aligned to the end with a 15dp margin
        // and its text centered.
        val textView = TextView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                marginEnd = context.dp2px(15f)
            }
            visibility = View.VISIBLE
            textSize = 13f
            setTextColor(resources.getColor(R.color.colorWhite))
            gravity = Gravity.CENTER
            text = "信誉纪录"
            setOnClickListener(PrestigeHistoryClickListener)
        }
        findViewById<SZTitleBar>(R.id.titleBar).addAction(arrayListOf(textView), true)

        (findViewById<LevelProgressView>(R.id.levelProgress).layoutParams as ViewGroup.MarginLayoutParams)
                .let {
                    // Places the progress view 72dp below the status bar's bottom, both in pixels;
                    // at density 3 with a 72px status bar this gives 216 + 72 = 288px.
                    it.topMargin = dp2px(72f) + getStatusBarHeight()
                    findViewById<LevelProgressView>(R.id.levelProgress).layoutParams = it
                }


        // Runs once here, with no refresh afterwards.
        loadDetail()

    }

    /**
     * Success needs both isSuccess and non-null data; otherwise the message is shown as a toast
     * and the views keep their layout defaults.
     */
    private fun loadDetail() {
        showLoadView()
        SZNet.create(Api::class.java)
                .getPrestigeLevelInfo(paramsOf())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(this) {
                    if (it.isSuccess && it.data != null) {
                        val data = it.data!!
                        findViewById<TextView>(R.id.tvFirst).text = data.grade
                        findViewById<TextView>(R.id.tvSecond).text = data.gradeDes
                        findViewById<TextView>(R.id.tvThird).text = data.why
                        findViewById<TextView>(R.id.tvFour1).text = data.rights.wonderful
                        findViewById<TextView>(R.id.tvFour2).text = data.rights.excellent
                        findViewById<TextView>(R.id.tvFour3).text = data.rights.good
                        findViewById<TextView>(R.id.tvFour4).text = data.rights.worse
                        findViewById<TextView>(R.id.tvTips).text = data.notice
                        findViewById<TextView>(R.id.tvFive).text = data.last
                        findViewById<TextView>(R.id.tvLevelStr).text = data.reputationLevel
                        // The same reputation value is shown as text and drives the progress view
                        // as a float.
                        findViewById<TextView>(R.id.tvScore).text = data.reputation.toString()
                        findViewById<LevelProgressView>(R.id.levelProgress).setProgress(data.reputation.toFloat())
                        updateStart(data.star)
                    } else {
                        showToast(it.msg)
                    }
                }

    }

    /**
     * Rebuilds the row as start lit stars followed by grey ones up to five: start 3 gives 3 lit
     * and 2 grey, 5 or more gives only lit stars, and 0 gives five grey.
     */
    private fun updateStart(start: Int) {
        // Each star's width is 42dp, converted through the container's context.
        val width = findViewById<LinearLayout>(R.id.llLevelContent).dp2px(42f)
        // Clearing first keeps a repeated call from appending to earlier stars.
        findViewById<LinearLayout>(R.id.llLevelContent).removeAllViews()
        for (i in 0 until start) {
            // Inflating against the container without attaching yields LinearLayout.LayoutParams,
            // which makes the cast below valid; the view is then added by hand.
            val inflate = layoutInflater.inflate(R.layout.item_start, findViewById<LinearLayout>(R.id.llLevelContent), false)
            (inflate.layoutParams as LinearLayout.LayoutParams).apply {
                this.width = width
                inflate.layoutParams = this
            }
            findViewById<LinearLayout>(R.id.llLevelContent).addView(inflate)
        }
        if (start < 5) {
            for (i in 0 until (5 - start)) {
                val inflate = layoutInflater.inflate(R.layout.item_start, findViewById<LinearLayout>(R.id.llLevelContent), false)
                (inflate.layoutParams as LinearLayout.LayoutParams).apply {
                    this.width = width
                    inflate.layoutParams = this
                }
                // Only the extra stars switch to the grey image; lit stars keep the image set in
                // item_start.
                inflate.findViewById<ImageView>(R.id.ivStart).setImageResource(R.drawable.iv_start_grey)
                findViewById<LinearLayout>(R.id.llLevelContent).addView(inflate)
            }
        }
    }
}
