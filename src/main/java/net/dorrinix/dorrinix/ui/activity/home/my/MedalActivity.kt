/*
 * Screen listing the user's medals in rows of three, with the avatar and a share button on top.
 * initView creates MedalPresenter and asks it to load the user info and the medal list. Results
 * come back through updateUserInfo and updateMedalList, and through showShareView when sharing.
 * Each medal cell is built in code inside a RelativeLayout slot of an inflated row. Tapping a
 * medal whose value parses to a positive number opens the detail route with that medal's type.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MedalPresenter
import net.dorrinix.dorrinix.ui.activity.home.my.presenter.MedalView
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.ui.domain.UserGrowInfo
import net.dorrinix.dorrinix.ui.view.CircleImageView
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.dp2px

class MedalActivity : BaseActivity<MedalPresenter>(), MedalView {

    companion object {
        /**
         * Both start variants build a plain intent with no extras; one launches from an Activity,
         * the other from a Fragment.
         */
        fun start(context: Activity) {
            val intent = Intent(context, MedalActivity::class.java)
            context.startActivity(intent)
        }

        fun start(fragment: Fragment) {
            val intent = Intent(fragment.context, MedalActivity::class.java)
            fragment.startActivity(intent)
        }
    }

    override fun showShareView(data: ShareDataDomain) {
        ShareDialogImpl.create(data).apply {
            // The share dialog gets extra data with an empty first value and "10"; the detail
            // screen passes "9" for its own generic share.
            extraData = ShareExtraData("", "10")

        }.showDialog(supportFragmentManager)
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun updateUserInfo(user: UserGrowInfo) {
        findViewById<CircleImageView>(R.id.ivHead).loadUrl(user.headImgUrl)

        val medal = user.count
        // The button is enabled only for a positive count. At zero or below its label switches to
        // the not-earned text and no click listener is set.
        findViewById<TextView>(R.id.tvShare).isEnabled = medal > 0
        if (medal <= 0) {
            findViewById<TextView>(R.id.tvShare).text = "未获得"

        } else {
            findViewById<TextView>(R.id.tvShare).setOnClickListener {
                mPresenter?.shareMedal()
            }
        }


    }

    override fun updateMedalList(data: List<MedalDomain>) {
        // Rows are appended to llContent without removing existing children, so each call adds
        // rows after any already shown.
        data.forEachIndexed { i, medalDomain ->
            // every row holds three medals
            val itemContent: LinearLayout = if (i % 3 == 0) {
                val view = layoutInflater.inflate(
                    R.layout.item_medal, findViewById<LinearLayout>(R.id.llContent), false
                )
                findViewById<LinearLayout>(R.id.llContent).addView(view)
                view as LinearLayout
            } else {
                val llContent = findViewById<LinearLayout>(R.id.llContent)
                // When i is not a multiple of 3, the medal goes into the row added most recently;
                // for example, index 4 lands in the row created at index 3, slot 1.
                llContent.getChildAt(llContent.childCount - 1) as LinearLayout
            }
            // item_medal must have at least three RelativeLayout children, because the slot is
            // picked by i % 3.
            val itemLayout = itemContent.getChildAt(i % 3) as RelativeLayout

            addItemView(itemLayout, medalDomain)
        }
    }

    private var medalDetail: View? = null

    private fun addItemView(itemContent: RelativeLayout, medalDomain: MedalDomain) {
        val ivIcon = ImageView(this)
        ivIcon.id = R.id.idTemp
        ivIcon.loadUrl(medalDomain.icon)
        // Sizes scale from a 750-unit design width. On a 1080 px screen the factor is 1.44, so the
        // icon is about 213 x 220 px.
        val width = (DataManager.screenWidth / 750f) * 148
        val height = (DataManager.screenWidth / 750f) * 153
        val contentParams =
            RelativeLayout.LayoutParams(width.toInt(), height.toInt())
        contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        itemContent.addView(ivIcon, contentParams)

        val tvName = TextView(this)
        tvName.text = medalDomain.name
        tvName.textSize = 15f
        tvName.setTextColor(resources.getColor(R.color.color_black_333))
        // The name gets id temp so the unread dot can anchor to its end and top. The icon gets
        // idTemp so the name sits below it. Every cell reuses both ids, but RelativeLayout
        // resolves its rules only among that cell's own children.
        tvName.id = R.id.temp
        val namePram = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        namePram.addRule(RelativeLayout.CENTER_HORIZONTAL)
        namePram.addRule(RelativeLayout.BELOW, R.id.idTemp)
        namePram.topMargin = dp2px(this, 7f)
        itemContent.addView(tvName, namePram)


        val tvLevel = TextView(this)
        tvLevel.text = medalDomain.value
        tvLevel.setTextColor(resources.getColor(R.color.color_white_FFF))
        tvLevel.textSize = 8f
        tvLevel.typeface = Typeface.DEFAULT_BOLD
        tvLevel.gravity = Gravity.CENTER_HORIZONTAL
        val valuePram = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
        val levelHeight = (DataManager.screenWidth / 750f) * 101
        // The value text is overlaid on the icon at 101/750 of the screen width from the top,
        // about 145 px on a 1080 px screen.
        valuePram.topMargin = levelHeight.toInt()
        valuePram.addRule(RelativeLayout.CENTER_HORIZONTAL)
        itemContent.addView(tvLevel, valuePram)

        // The dot is added only when isRead is not 1. The reference is kept so the click handler
        // can hide it.
        val unReadView = if (medalDomain.isRead != 1) {
            val unReadView = TextView(this)
            unReadView.setBackgroundResource(R.drawable.shape_notify_point)
            val unReadParams =
                RelativeLayout.LayoutParams(dp2px(this, 8f), dp2px(this, 8f))
            unReadParams.addRule(RelativeLayout.END_OF, R.id.temp)
            unReadParams.addRule(RelativeLayout.ALIGN_TOP, R.id.temp)

            itemContent.addView(unReadView, unReadParams)

            unReadView
        } else null

        itemContent.setOnClickListener {
            // A value that does not parse leaves level at 0, so the medal counts as not earned and
            // shows the toast.
            var level = 0
            try {
                level = medalDomain.value.toInt()
            } catch (e: Exception) {
            }
            if (level > 0) {
                // Only the in-memory isRead flag and the dot change here before navigating to the
                // detail route.
                medalDomain.isRead = 1
                unReadView?.visibility = View.GONE
                ARouter.getInstance().build(medalDetailPath)
                    .withString("type", medalDomain.type.toString()).navigation()
            } else {
                showToast("暂未获得")
            }
        }

    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        val view = layoutInflater.inflate(R.layout.activity_medal, rootView, false)

        return view
    }

    override fun initView() {
        setPageTitle("我的徽章")

        mPresenter = MedalPresenter(this)
        mPresenter?.loadUserInfo()
        mPresenter?.loadMedalInfo()

        // titleView may be null, so the back listener is attached only when the title view and its
        // tvLeft exist.
        titleView?.findViewById<TextView>(R.id.tvLeft)?.setOnClickListener {
            finish()
        }
    }
}
