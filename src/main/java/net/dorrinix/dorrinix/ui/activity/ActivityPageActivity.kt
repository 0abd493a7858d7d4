/*
 * Shows a paged list of activity stages with a tab strip, a sliding indicator bar and a take-money
 * button whose look follows the selected page. ActivityPagePresenter fetches the stage list and
 * calls updateActivityUI. Pages and tabs are sized from measured widths and heights, so they are
 * built inside a one-shot global-layout callback. Page changes run changeStatus, and scrolling
 * moves ivSelect. Take, share and rule taps go back to the presenter, which answers through the
 * ActivityPageView callbacks. The presenter's activityDetailList is shared: this class reads it
 * for every button state and writes btnStatus and btnContent after a take.
 */
package net.dorrinix.dorrinix.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.umeng.socialize.UMShareAPI
import java.util.HashMap
import kotlinx.android.synthetic.main.activity_page_activity.*
import kotlinx.android.synthetic.main.item_activity_tab.view.*
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.dialog.ShareExtraData
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.domain.ActivityData
import net.dorrinix.dorrinix.ui.domain.TakeActivityMoneyData
import net.dorrinix.dorrinix.utils.RichTextBuilder
import net.dorrinix.dorrinix.utils.kotlin.TextSpanBuilder
import net.dorrinix.dorrinix.utils.kotlin.createUriStr
import net.dorrinix.dorrinix.utils.kotlin.fromHtml
import net.dorrinix.dorrinix.utils.kotlin.setTextSpan
import net.dorrinix.dorrinix.utils.kotlin.startActivity
import org.greenrobot.eventbus.EventBus

/**
 * The second path takes one %s, filled with the value that updateActivityUI reads from the id
 * query parameter.
 */
const val activityPagePath = "/main/activity/page"
const val activityPagePathWithParams = "/main/activity/page?id=%s"

/**
 * 活动入口界面
 */
class ActivityPageActivity : BaseActivity<ActivityPagePresenter>(), ActivityPageView {
    
    // 标签
    var tabs: List<View>? = null
    
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View = layoutInflater.inflate(R.layout.activity_page_activity, rootView, false)
    
    override fun isShowPrimary(): Boolean = true
    
    override fun initView() {
        setPageTitle("问英雄冲顶红包")
        mPresenter = ActivityPagePresenter(this)
        // Widths are zero before the first layout, so the indicator is sized here once and the
        // listener then removes itself. If the stage list has not arrived yet, updateSelectTab
        // does nothing and addTabs sizes the indicator later.
        viewpager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewpager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                updateSelectTab()
            }
        })
        mPresenter?.loadData()
        mPresenter?.loadInfo()
        tvRule.setOnClickListener {
            mPresenter?.loadRule()
        }
        viewpager.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                changeStatus(position)
            }
            
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // ivSelect is one tab wide, so it tracks the pager continuously. With 3 tabs in a
                // 900px strip it is 300px wide, and at position 1 scrolled halfway (offset 0.5) it
                // sits at 1.5 × 300 = 450px.
                val result = (position + positionOffset) * ivSelect.width
                ivSelect.translationX = result
            }
        })
    }
    
    /**
     * 更新活动领取按钮状态
     */
    private fun changeStatus(position: Int) {
        // The index check means a position outside the list leaves the button untouched. A
        // btnStatus of "0" disables ivTake and greys the label; any other value enables it.
        mPresenter?.activityDetailList?.takeIf { position in it.indices }?.let { dataSet ->
            ivTake.isEnabled = dataSet[position].btnStatus != "0"
            if (dataSet[position].btnStatus != "0") {
                tvButton.setTextColor(Color.parseColor("#BB6B18"))
            } else {
                tvButton.setTextColor(Color.parseColor("#A89393"))
            }
            tvButton.text = dataSet[position].btnContent ?: ""
        }
        // Enables only the selected tab's title and description. For the selected tab, the button
        // colour and text are set again from the same item.
        tabs?.forEachIndexed { index, view ->
            val isSelect = index == position
            view.findViewById<TextView>(R.id.tvTitle).isEnabled = isSelect
            view.findViewById<TextView>(R.id.tvDesc).isEnabled = isSelect
            // 按钮只显示选中标签的状态
            if (!isSelect) return@forEachIndexed
            val item = mPresenter?.activityDetailList?.get(index)
            if (item?.btnStatus != "0") {
                tvButton.setTextColor(Color.parseColor("#BB6B18"))
            } else {
                tvButton.setTextColor(Color.parseColor("#A89393"))
            }
            tvButton.text = item?.btnContent ?: ""
        }
    }
    
    /**
     * 更新选中标签
     */
    internal fun updateSelectTab() {
        // Integer division splits the strip evenly, matching the weight-1 tabs from addTabs: 4
        // stages in a 1000px strip give a 250px indicator. With no stages, the indicator is left
        // as it is.
        val size: Int = mPresenter?.activityDetailList?.size ?: 0
        if (size > 0) {
            ivSelect.visibility = View.VISIBLE
            val layoutParams = ivSelect.layoutParams
            layoutParams.width = llTab.width / size
            ivSelect.layoutParams = layoutParams
        }
    }
    
    /**
     * The pages come from the presenter's activityDetailList, which loadData sets just before
     * calling this. The stage to open is the id query parameter of the URI string in the intent
     * extra. It defaults to "1" when the extra or the parameter is missing or empty.
     */
    override fun updateActivityUI(data: ActivityData) {
        val uriStr = intent.getStringExtra("NTeRQWvye18AkPd6G")
        var id: String = "1"
        if (uriStr.isNullOrEmpty().not()) {
            val uri = Uri.parse(uriStr)
            uri?.getQueryParameter("id")?.let {
                if (it.isEmpty().not()) {
                    id = it
                }
            }
        }
        llRoot.visibility = View.VISIBLE
        ivSelect.visibility = View.VISIBLE
        // Pages need viewpager.measuredHeight, so tabs, pages and the adapter are built once,
        // after the next layout pass.
        viewpager.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewpager.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val list = mPresenter?.activityDetailList ?: return
                tabs = addTabs(list)
                val views = createViews(list)
                viewpager.adapter = object : PagerAdapter() {
                    // The views are built up front, so instantiateItem attaches the same instance
                    // each time and returns it as the key. isViewFromObject can then compare by
                    // equality, and destroyItem just detaches the view.
                    override fun getCount(): Int = views.size
                    
                    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
                    
                    override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        container.addView(views[position])
                        return views[position]
                    }
                    
                    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                        container.removeView(`object` as View)
                    }
                }
                // 跳转到链接指定的活动
                val position = id.toIntOrNull()?.minus(1) ?: 0
                // The id is 1-based. Id "3" selects page 2, a non-numeric id gives page 0, and an
                // id past the end keeps the adapter's first page.
                if (position in views.indices) {
                    viewpager.currentItem = position
                }
                // Called directly because setting currentItem to the page already shown (page 0 on
                // a fresh adapter) does not fire onPageSelected.
                changeStatus(viewpager.currentItem)
            }
        })
        // The presenter reads viewpager.currentItem at tap time and sends it as the stage.
        ivTake.setOnClickListener { mPresenter?.takeMoney(viewpager) }
        tvShare.setOnClickListener { mPresenter?.loadShare(viewpager) }
        tvInvite.setOnClickListener {
            val uri = createUriStr("6")
            it.context.startActivity(uri)
        }
        // 是否可以领取
        if (mPresenter?.activityDetailList?.getOrNull(0)?.btnStatus == "0") {
            ivTake.isEnabled = false
        }
        // Sets the button from the first stage straight away. The layout callback's changeStatus
        // later replaces this state for the page actually opened.
        if (mPresenter?.activityDetailList?.getOrNull(0)?.btnStatus != "0") {
            tvButton.setTextColor(Color.parseColor("#BB6B18"))
        } else {
            tvButton.setTextColor(Color.parseColor("#A89393"))
        }
        tvButton.text = mPresenter?.activityDetailList?.getOrNull(0)?.btnContent ?: ""
    }
    
    /**
     * The share dialog is shown through the support fragment manager, with extra data built from
     * fixed values.
     */
    override fun showShareView(data: ShareDataDomain) {
        val dialog = ShareDialogImpl.create(data)
        dialog.extraData = ShareExtraData("", "7")
        dialog.showDialog(supportFragmentManager)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A share app's answer reaches the share sheet's listener through the share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reads the keys btnInfo, modelName, info and url from the map. A missing btnInfo shows "去参与",
     * and info is appended to modelName in the highlight colour.
     */
    override fun showBottomAd(data: HashMap<String, String>) {
        rlBottomAd.visibility = View.VISIBLE
        tvAdBtn.text = data["btnInfo"] ?: "去参与"
        val resource = rlBottomAd.resources
        tvInfo.text = RichTextBuilder.clear()
                .createSpannableString(data["modelName"] ?: "")
                .createSpannableString(data["info"] ?: "", resource.getColor(R.color.color_yellow_fff886))
                .build()
        rlBottomAd.setOnClickListener { it.context.startActivity(data["url"] ?: "") }
    }
    
    /**
     * The refresh control closes the screen, and finish then posts the refresh event.
     */
    override fun showErrorView(msg: String) {
        empty.visibility = View.VISIBLE
        tvError?.text = msg
        tvRefresh?.setOnClickListener { finish() }
    }
    
    /**
     * Marks the current stage as taken in the shared list. Leaving and returning to this page
     * through changeStatus then keeps the button disabled with the taken label.
     */
    override fun alreadyTakeDialog(content: String) {
        // 更新领取状态
        mPresenter?.activityDetailList?.get(viewpager.currentItem)?.btnStatus = "0"
        ivTake.isEnabled = false
        mPresenter?.activityDetailList?.get(viewpager.currentItem)?.btnContent = "红包已领取"
        // Reads the item back after the edit, so the button shows the grey colour and the "红包已领取"
        // label.
        val item = if ((mPresenter?.activityDetailList != null)) mPresenter?.activityDetailList?.get(viewpager.currentItem) else null
        if (item?.btnStatus != "0") {
            tvButton.setTextColor(Color.parseColor("#BB6B18"))
        } else {
            tvButton.setTextColor(Color.parseColor("#A89393"))
        }
        tvButton.text = item?.btnContent ?: ""
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(R.layout.dialog_activity_already_take)
                .create()
        dialog.show()
        // Close and OK both just dismiss; the list and the button were already updated above.
        dialog.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvOk)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.tvDesc)?.text = content
    }
    
    /**
     * Updates the shared list and the button the same way as alreadyTakeDialog, then shows the
     * amount over the dialog artwork.
     */
    override fun showTakeMoneyDialog(item: TakeActivityMoneyData) {
        // 更新活动状态
        mPresenter?.activityDetailList?.get(viewpager.currentItem)?.btnStatus = "0"
        ivTake.isEnabled = false
        mPresenter?.activityDetailList?.get(viewpager.currentItem)?.btnContent = "红包已领取"
        val data = if ((mPresenter?.activityDetailList != null)) mPresenter?.activityDetailList?.get(viewpager.currentItem) else null
        if (data?.btnStatus != "0") {
            tvButton.setTextColor(Color.parseColor("#BB6B18"))
        } else {
            tvButton.setTextColor(Color.parseColor("#A89393"))
        }
        tvButton.text = data?.btnContent ?: ""
        val dialog = AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(R.layout.dialog_activity_take_money)
                .create()
        dialog.show()
        dialog.findViewById<RelativeLayout>(R.id.rlContent)?.apply {
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Positions scale from a 479-unit design width to the laid-out width of
                    // rlContent. That is why this runs after layout and removes itself before
                    // adding views, so they are added only once. At 958px the ratio is 2, giving a
                    // 252×204 money box at left 56, top 72.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 计算比例
                    val ratio = this@apply.width / 479F
                    // 金额左边距
                    val leftMargin: Float = 28 * ratio
                    // 上边距
                    val topMargin: Float = 36 * ratio
                    // 金额高度
                    val tabHeight: Float = 102 * ratio
                    // 金额宽度
                    val tabWidth: Float = 126 * ratio
                    val tvMoney = TextView(this@ActivityPageActivity)
                    tvMoney.setTextSpan(TextSpanBuilder.create()
                            .appendSpan(item.amount, textSize = 20)
                            .appendSpan(item.unit, textSize = 13))
                    tvMoney.setTextColor(this@ActivityPageActivity.resources.getColor(R.color.color_yellow_E50612))
                    tvMoney.gravity = Gravity.CENTER
                    tvMoney.textSize = 20F
                    val params = RelativeLayout.LayoutParams(tabWidth.toInt(), tabHeight.toInt())
                    params.topMargin = topMargin.toInt()
                    params.leftMargin = leftMargin.toInt()
                    this@apply.addView(tvMoney, params)
                    // 描述左边距
                    val left: Float = (35 + 137) * ratio
                    // 描述宽度
                    val width: Float = 270 * ratio
                    // At the same 958px width, the description column starts at (35 + 137) × 2 =
                    // 344px and is 540px wide. It shares the money box's top and height.
                    val rlContent = LinearLayout(this@ActivityPageActivity)
                    rlContent.orientation = LinearLayout.VERTICAL
                    rlContent.gravity = Gravity.CENTER
                    val tvTop = TextView(this@ActivityPageActivity).apply {
                        gravity = Gravity.CENTER
                        textSize = 17F
                        text = item.contentTop
                        setTextColor(resources.getColor(R.color.color_yellow_E76d01))
                    }
                    rlContent.addView(tvTop)
                    val tvBottom = TextView(this@ActivityPageActivity).apply {
                        text = item.content
                        gravity = Gravity.CENTER
                        textSize = 12F
                        setTextColor(resources.getColor(R.color.color_yellow_E76d01))
                    }
                    rlContent.addView(tvBottom)
                    val params1 = RelativeLayout.LayoutParams(width.toInt(), tabHeight.toInt())
                    params1.topMargin = topMargin.toInt()
                    params1.leftMargin = left.toInt()
                    this@apply.addView(rlContent, params1)
                }
            })
        }
        dialog.findViewById<ImageView>(R.id.ivOk)?.setOnClickListener { dialog.dismiss() }
        dialog.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener { dialog.dismiss() }
    }
    
    /**
     * desc is HTML from loadRule and is converted with fromHtml before display.
     */
    override fun showRuleDialog(desc: String) {
        val dialog = BottomSheetDialog(this, R.style.BottomDialogRule)
        dialog.setContentView(R.layout.dialog_activity_rule)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tvDetail)?.text = desc.fromHtml(this)
    }
    
    /**
     * Reads viewpager.measuredHeight, so pages are only sized correctly once the pager has been
     * laid out. Each page is the background image at full pager height, with the stage's
     * activityContent centred horizontally at a fixed fraction of that height.
     */
    internal fun createViews(list: List<ActivityData.ActivityDetail>): List<View> {
        return list.map {
            val imgHeight = viewpager.measuredHeight
            // For a 1000px pager, the text's top margin is 663px (663.8 truncated).
            val paddingTop = imgHeight * 0.6638418F
            val rlContent = RelativeLayout(this@ActivityPageActivity)
            val imageView = ImageView(this@ActivityPageActivity)
            val relativeParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imgHeight)
            imageView.layoutParams = relativeParams
            imageView.setImageResource(R.drawable.iv_activity_center_bg)
            rlContent.addView(imageView)
            val tvContent = TextView(this@ActivityPageActivity)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.addRule(RelativeLayout.CENTER_HORIZONTAL)
            params.topMargin = paddingTop.toInt()
            tvContent.gravity = Gravity.CENTER
            tvContent.textSize = 16F
            tvContent.setTextColor(resources.getColor(R.color.color_white_ffd))
            tvContent.text = it.activityContent
            rlContent.addView(tvContent, params)
            rlContent
        }
    }
    
    /**
     * Runs inside the layout callback, so updateSelectTab now sees both the stage count and
     * llTab's width. Every tab gets width 0 and weight 1 so all tabs share the strip evenly, which
     * the indicator width assumes.
     */
    internal fun addTabs(list: List<ActivityData.ActivityDetail>): List<View> {
        updateSelectTab()
        return list.mapIndexed { index, item ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_activity_tab, null)
            view.tvTitle?.text = item.activityTitle
            view.tvDesc?.text = item.activityStatusDesc
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            params.weight = 1F
            params.gravity = Gravity.CENTER
            llTab.addView(view, params)
            // Setting currentItem fires onPageSelected, so a tab tap updates the button and tab
            // states through changeStatus.
            view.setOnClickListener { viewpager.currentItem = index }
            view
        }
    }
    
    /**
     * Every finish, including the one from the error view, posts an EventBusData with
     * refreshActivity set for subscribers to act on.
     */
    public override fun finish() {
        super.finish()
        val data = EventBusData()
        data.refreshActivity = true
        EventBus.getDefault().post(data)
    }
    
    
    companion object {
        /**
         * No URI extra is added, so updateActivityUI falls back to id "1" and opens the first
         * stage.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, ActivityPageActivity::class.java))
        }
    }
}
