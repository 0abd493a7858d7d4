/*
 * Builds the community home tab: a pull-to-refresh scroll view holding a banner of featured
 * communities, a tab indicator and a view pager of per-community list pages. Each refresh runs
 * requestList, which refills the shared lists mMrocList and mIndicatorList and then updates the
 * banner, the indicators and the pager, in that order. The banner and pager adapters hold those
 * same lists, so they are only cleared and refilled, never reassigned. A second copy of the
 * indicator is pinned under the title bar once the inline one scrolls up to it. Product entries
 * open either a detail page or a popup menu of choices.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

import kotlinx.android.synthetic.main.fragment_community_main.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.community.CommunityListFragment
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemMainCommunity
import net.dorrinix.base.domain.ProductInfoData
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.QuestionDetailActivity
import net.dorrinix.dorrinix.utils.kotlin.SkipType
import net.dorrinix.dorrinix.utils.kotlin.dp2px
import net.dorrinix.dorrinix.utils.kotlin.getScreenHeight
import net.dorrinix.dorrinix.utils.kotlin.getScreenWidth
import net.dorrinix.dorrinix.utils.kotlin.getUriHost
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MainCommunityFragment : UIBaseFragment(), OnRefreshListener {
    lateinit var viewPagerAdapter: CommunityViewPagerAdapter
    /**
     * Passed by reference to CommunityViewPagerAdapter, so updateViewPager edits this list in
     * place and then notifies the adapter.
     */
    val viewPagerFragment = arrayListOf<CommunityListFragment>()
    /**
     * Banner data, owned here and read directly by CommunityBannerAdapter.
     */
    private val mMrocList = arrayListOf<ItemMainCommunity>()
    /**
     * Tab data shared by the pager adapter and both indicators; one pager page is created per
     * entry.
     */
    private val mIndicatorList = arrayListOf<ItemMainCommunity>()
    /**
     * Anchor view for the product popup menu in openMoreMenu.
     */
    internal var tvProduct: TextView? = null

    override fun isShowBack(): Boolean = false

    override fun getContentLayoutResource(): Int = R.layout.fragment_community_main

    override fun initView(intent: Bundle?) {
        // The status-bar spacer is inserted at index 0 so it sits above all other content in the
        // root view.
        val statusBar = TextView(mRootView.context)
        statusBar.setBackgroundColor(resources.getColor(R.color.colorTitleBar))
        statusBar.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getStatusBarHeight()
        )
        mRootView.addView(statusBar, 0)
        setTitleBar("社区")
        pullRefresh.setEnableLoadMore(false)
        pullRefresh.setOnRefreshListener(this)
        //自动触发刷新
        pullRefresh.autoRefresh(50)
        // The product stream and the info-list stream are paired by ShowProductCombiner, so the
        // consumer gets one combined result once both have emitted.
        DataManager.showProduct()
            .zipWith(
                DataManager.getInfoList(2, "0"),
                ShowProductCombiner(this)
            )
            .subscribe(
                ShowProductItemConsumer,
                ShowProductErrorConsumer
            )

        initBanner()
        initViewPager()
        val magicIndicatorTitle = mRootView.findViewById<MagicIndicator>(R.id.magic_indicator_title)
        val magicIndicator = mRootView.findViewById<MagicIndicator>(R.id.magic_indicator)
        // Posted so the indicator and title bar have been measured before their heights are read.
        // For example, a 2000px screen minus a 120px title indicator, a 144px title bar and a 72px
        // status bar gives 1664, plus 1, so 1665.
        magicIndicator.post {
            val vpLp = view_pager.layoutParams as LinearLayout.LayoutParams
            vpLp.height =
                (getScreenHeight() - magicIndicatorTitle.height - view_pager.resources.getDimension(
                    R.dimen.titleBar
                ) - getStatusBarHeight()).toInt() + 1
            view_pager.layoutParams = vpLp
        }
        scrollView.setScrollListener { _, _, _, _, _ ->
            val location = IntArray(2)
            magicIndicator.getLocationOnScreen(location)
            val i = location[1]
            // With a 144px title bar and a 72px status bar the threshold is 216, so an inline
            // indicator whose top is at 200 shows the pinned copy and stops the outer view from
            // scrolling.
            if (i <= view_pager.resources.getDimension(R.dimen.titleBar) + getStatusBarHeight()) {
                magicIndicatorTitle.visibility = View.VISIBLE
                scrollView.setNeedScroll(false)
            } else {
                magicIndicatorTitle.visibility = View.GONE
                scrollView.setNeedScroll(true)
            }
        }
    }

    private fun initViewPager() {
        val adapter = CommunityViewPagerAdapter(childFragmentManager, viewPagerFragment, mIndicatorList)
            .also {
                viewPagerAdapter = it
            }
        mRootView.findViewById<ViewPager>(net.dorrinix.kbt.R.id.view_pager).adapter = adapter
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestList()
    }

    private fun requestList() {
        NetRequest.request(NetRequest.create(Api::class.java).mainCommunityList(paramsOf()))
            .subscribeP(this) {
                pullRefresh.finishRefresh()
                it.data?.let { data ->
                    if (it.isSuccess) {
                        mMrocList.clear()
                        data.mroc?.let { mrocList -> mMrocList.addAll(mrocList) }

                        mIndicatorList.clear()
                        data.scene?.let { sceneList -> mIndicatorList.addAll(sceneList) }

                        mMrocList.forEach {
                            // A missing link is filled in from the community's own fields; for
                            // example, name "A" with communityId 5 becomes the host followed by
                            // ?type=<list type>&name=A&id=5.
                            if (it.uri.isNullOrEmpty()) {
                                it.uri = "${getUriHost()}?type=${SkipType.TYPE_MROC_COMMUNITY_LIST.type}&name=${it.name}&id=${it.communityId}"
                            }
                        }
                        updateBanner()
                        updateIndicator()
                        updateViewPager()
                    }
                }
            }
    }

    private fun updateViewPager() {
        // Fresh fragments are built on every refresh rather than reused, one per tab entry, with
        // an empty first argument.
        val newFragment = arrayListOf<CommunityListFragment>()
        mIndicatorList.forEach {
            newFragment.add(CommunityListFragment.newInstance("", it.communityId))
        }
        viewPagerFragment.clear()
        viewPagerFragment.addAll(newFragment)
        viewPagerAdapter.notifyDataSetChanged()
        val viewPager = mRootView.findViewById<ViewPager>(net.dorrinix.kbt.R.id.view_pager)
        // Keeps every page alive off screen; ViewPager raises values below 1 to its default, so an
        // empty tab list still sets a limit of 1.
        viewPager.offscreenPageLimit = viewPagerFragment.size
        viewPager.setCurrentItem(0, false)
    }

    private fun updateIndicator() {
        val magicIndicatorTitle = mRootView.findViewById<MagicIndicator>(R.id.magic_indicator_title)
        val magicIndicator = mRootView.findViewById<MagicIndicator>(R.id.magic_indicator)
        val viewPager = mRootView.findViewById<ViewPager>(net.dorrinix.kbt.R.id.view_pager)
        val context = viewPager.context
        // Each MagicIndicator gets its own navigator and adapter, and both are bound to the same
        // pager so their selected tab stays in step.
        val commonNavigator = CommonNavigator(context)
        commonNavigator.scrollPivotX = 0.65f
        commonNavigator.adapter = CommunityMainIndicator(
            viewPager,
            mIndicatorList.map { it.name }
        )
        magicIndicatorTitle.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicatorTitle, viewPager)

        val copyCommonNavigator = CommonNavigator(context)
        copyCommonNavigator.scrollPivotX = 0.65f
        copyCommonNavigator.adapter = CommunityMainIndicator(
            viewPager,
            mIndicatorList.map { it.name }
        )
        magicIndicator.navigator = copyCommonNavigator
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }

    private fun initBanner() {
        val banner = mRootView.findViewById<Banner<ItemMainCommunity, CommunityBannerAdapter>>(R.id.main_banner)
        val layoutParams = banner.layoutParams
        val context = banner.context
        // The height follows the width minus 50dp of margin: on a 1080px screen at density 3 that
        // is (1080 - 150) * 0.41176471, about 382px.
        layoutParams.height =
            ((getScreenWidth() - context.dp2px(50f)) * 0.41176471f).toInt()
        banner.layoutParams = layoutParams
        // The adapter holds mMrocList itself, so updateBanner only has to notify it after a
        // refresh.
        banner.setAdapter(CommunityBannerAdapter(mMrocList))
            .setBannerGalleryEffect(15, 15, 10, 1f)
            .setIndicator(CircleIndicator(context))
    }

    private fun updateBanner() {
        // An empty banner list hides the whole banner block instead of leaving a blank space.
        if (mMrocList.size > 0) {
            llBanner.visibility = View.VISIBLE
            val banner = mRootView.findViewById<Banner<*, *>>(R.id.main_banner)
            (banner?.adapter as CommunityBannerAdapter?)?.notifyDataSetChanged()
        } else {
            llBanner.visibility = View.GONE
        }
    }

    internal fun clickProduct(list: List<ProductInfoData.InfoItem.ListBean>) {
        // One entry opens its detail page directly, several open a choice menu, and an empty list
        // does nothing.
        if (list.size == 1) QuestionDetailActivity.start(
            context,
            url = list[0].url
        ) else if (list.size > 1) {
            openMoreMenu(list)
        }
    }

    private fun openMoreMenu(list: List<ProductInfoData.InfoItem.ListBean>) {
        val popupWindow = PopupWindow(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // With a background set, outside touches and focus let a tap outside the popup or the back
        // key dismiss it.
        popupWindow.setBackgroundDrawable(ColorDrawable(0b0))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        val menu =
            layoutInflater.inflate(R.layout.pop_menu_product, null, false)
        val container = menu.findViewById<LinearLayout>(R.id.container)
        list.forEach {
            val tvItem = TextView(context)
            tvItem.setPadding(
                tvItem.dp2px(10f),
                tvItem.dp2px(10f),
                0,
                tvItem.dp2px(10f)
            )
            tvItem.text = it.name
            tvItem.textSize = 14f
            tvItem.setTextColor(resources.getColor(R.color.colorWhite))
            // Each menu row gets its own item, this fragment and the container holding the rows.
            tvItem.setOnClickListener(OpenMoreMenuClickListener(it, this@MainCommunityFragment, container))
            container.addView(tvItem)
        }
        popupWindow.contentView = menu
        // Drops below tvProduct, aligned to its end edge.
        popupWindow.showAsDropDown(tvProduct, 0, 0, Gravity.END)
    }
}
