/*
 * Builds the gold store screen, which shows the user's profile and gold balance, a tips banner,
 * and groups of exchangeable items in two-column rows. initView installs a GoldPresenter and asks
 * it for tips, and onResume asks it again for user info and store info every time the screen comes
 * to the front. The overridden GoldView methods updateUserInfo, createItem and updateTips fill the
 * views from whatever data they are given. createItem clears and rebuilds the item list on every
 * call. Tapping an item opens a router path or GoodsDetailActivity, depending on the commodity
 * type.
 */
package net.dorrinix.dorrinix.ui.gold

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.android.synthetic.main.activity_gold.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.GoldGroup
import net.dorrinix.dorrinix.ui.domain.GoldTipsDomain
import net.dorrinix.dorrinix.ui.gold.presenter.GoldPresenter
import net.dorrinix.dorrinix.ui.gold.presenter.GoldView
import net.dorrinix.dorrinix.ui.view.RoundAngleImageView
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.encode
import net.dorrinix.dorrinix.utils.kotlin.loadUrl
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class GoldActivity : BaseActivity<GoldPresenter>(), GoldView {

    companion object {
        /**
         * Both overloads open this screen with no extras. The Fragment overload builds the Intent
         * from the fragment's context.
         */
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, GoldActivity::class.java))
        }

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoldActivity::class.java))
        }
    }

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        // attachToRoot is false, so rootView only supplies layout params and the returned view is
        // not yet attached.
        return layoutInflater.inflate(R.layout.activity_gold, rootView, false)
    }

    override fun isShowPrimary(): Boolean {
        return true
    }

    override fun initView() {
        setPageTitle("金币商城")

        tvGoldDetail.setOnClickListener {
            GoldDetailActivity.start(this)
        }
        tvUserGoods.setOnClickListener {
            UserGoodsListActivity.start(this)
        }
        setMPresenter(GoldPresenter(this))
        // The presenter must be set before this call. getMPresenter() is nullable, so each call to
        // it is a safe-call.
        getMPresenter()?.loadTips()
    }

    override fun onResume() {
        super.onResume()
        // Both reloads run on every resume, so returning from the detail and list screens opened
        // here refreshes the balance and the items.
        getMPresenter()?.loadUserInfo()
        getMPresenter()?.loadStoreInfo()
    }

    override fun updateUserInfo(it: UserProfile) {
        ivHead.loadUrl(it.headImgUrl)
        tvName.text = it.nickName
        tvGold.text = it.integral
        // The card icon is tinted white when a card is bound, and dark otherwise.
        if (it.bindCard()) {
            ivCard.setColorFilter(resources.getColor(R.color.color_white_FFF))
        } else {
            ivCard.setColorFilter(resources.getColor(R.color.color_black_B2B))
        }
    }

    override fun createItem(list: List<GoldGroup>) {
        // Clearing first keeps repeated calls, one per resume, from stacking duplicate groups.
        llItem.removeAllViews()
        list.forEach { g ->
            if (g.selectList.isNullOrEmpty()) return@forEach
            // Groups whose selectList is null or empty are skipped entirely, title included.
            val title = layoutInflater.inflate(R.layout.item_gold_title, llItem, false)
            title.findViewById<TextView>(R.id.tvTitle).text = g.name
            val tvMore = title.findViewById<TextView>(R.id.tvMore)
            // The More link appears only when showMoreFlag is exactly "1".
            tvMore.setVisibility(g.showMoreFlag == "1")
            title.findViewById<ImageView>(R.id.ivIcon).loadUrl(g.icon)
            tvMore.setOnClickListener {
                GoldStoreListActivity.start(this, g.type, g.name)
            }
            llItem.addView(title)
            g.selectList.forEachIndexed { index, goldItem ->
                // Items are laid out two per row; even indexes start a new row
                val layout = if (index % 2 == 0) {
                    // Each new row gets two INVISIBLE placeholder slots, so an odd final item
                    // still takes half the width. With 3 items, index 0 creates row A and fills
                    // slot 0, and index 1 fills A's slot 1. Index 2 then creates row B and fills
                    // its slot 0, while B's slot 1 stays invisible but keeps its space.
                    LinearLayout(this).apply {
                        orientation = LinearLayout.HORIZONTAL
                        setBackgroundColor(Color.WHITE)
                        setPadding(dp2px(15f), 0, dp2px(15f), 0)
                        clipToPadding = true
                        clipChildren = false
                        val item1 = layoutInflater.inflate(R.layout.item_gold, this, false)
                        val param1 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            weight = 1f
                            // Only the left slot gets an end margin. Together with the 15dp row
                            // padding, this gives a 15dp gap between the columns.
                            marginEnd = this@GoldActivity.dp2px(15f)
                        }
                        val param2 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            weight = 1f
                        }
                        val item2 = layoutInflater.inflate(R.layout.item_gold, this, false)
                        item1.visibility = View.INVISIBLE
                        item2.visibility = View.INVISIBLE
                        addView(item1, param1)
                        addView(item2, param2)
                    }.also {
                        llItem.addView(it)
                    }
                } else llItem.getChildAt(llItem.childCount - 1) as LinearLayout
                layout.getChildAt(index % 2).apply {
                    setOnClickListener {
                        // Taps are ignored while exchangeWord is non-empty, the same condition
                        // that shows the time overlay below.
                        if (goldItem.exchangeWord?.isNotEmpty() == true) return@setOnClickListener
                        // Type "6" opens the router path with goodsId. Every other type opens
                        // GoodsDetailActivity. Only type "6" also shows the crossed-out market
                        // price.
                        if (goldItem.commodityType == "6") {
                            ARouter.getInstance()
                                    .build("/app/realGoodsDetail")
                                    .withString("goodsId", goldItem.commodityId)
                                    .navigation()
                        } else {
                            GoodsDetailActivity.start(this@GoldActivity, goldItem.commodityId)
                        }
                    }
                    // 时间
                    if (goldItem.exchangeWord?.isNotEmpty() == true) {
                        // The shadow and the time strip appear together and show exchangeWord with
                        // expirationTime.
                        findViewById<ImageView>(R.id.ivShadow).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llTime).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvTimeDesc).text = goldItem.exchangeWord
                        findViewById<TextView>(R.id.tvTime).text = goldItem.expirationTime
                    } else {
                        findViewById<ImageView>(R.id.ivShadow).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llTime).visibility = View.GONE
                    }
                    if (goldItem.isShowNewUserWord == "1") {
                        // The new-user marker shows only when isShowNewUserWord is "1".
                        findViewById<ImageView>(R.id.ivTimeFlag).visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.ivTimeFlag).visibility = View.GONE
                    }
                    // A slot becomes visible only once an item fills it. Unfilled right slots stay
                    // INVISIBLE.
                    visibility = View.VISIBLE
                    val tvGold = findViewById<TextView>(R.id.tvGold)
                    val tvTitle = findViewById<TextView>(R.id.tvTitle)
                    val itLogo = findViewById<RoundAngleImageView>(R.id.itLogo)
                    val ivFlag = findViewById<ImageView>(R.id.ivFlag)
                    val tvOriginPrice = findViewById<TextView>(R.id.tvOriginPrice)
                    // Assigning flags replaces all existing paint flags with strike-through plus
                    // anti-alias.
                    tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    tvOriginPrice.setVisibility(goldItem.commodityType == "6")
                    tvOriginPrice.text = "市场价：${goldItem.price}元"
                    if (goldItem.isShowhandFlag == "1") {
                        ivFlag.visibility = View.VISIBLE
                    } else {
                        ivFlag.visibility = View.GONE
                    }
                    tvTitle.text = goldItem.name
                    tvGold.text = "${goldItem.gold}金币"
                    itLogo.loadUrl(goldItem.picture)
                }
            }
        }
    }

    override fun updateTips(data: GoldTipsDomain) {
        // isFlag only controls visibility. The text and click handler are set either way.
        if (data.isFlag) {
            llTips.visibility = View.VISIBLE
        } else {
            llTips.visibility = View.GONE
        }
        // A null messageInfo leaves only the trailing whitespace padding as the text.
        tvTips.text = (data.messageInfo ?: "") + " \t                     \t\t             \t"
        llTips.setOnClickListener {
            // qrcodeLink is passed through encode() before it is formatted into the url query
            // parameter of the route path.
            val url = String.format("/main/newWelfare?url=%s", data.qrcodeLink.encode())
            startActivityWithoutHost(url)
        }
        tvTips.requestFocus()
        tvTips.isFocusable = true
    }

}
