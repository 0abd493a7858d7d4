/*
 * Shows two product web pages in a pager under a custom two-tab header, with a share action in the
 * title bar. The launching intent carries both page URLs and the index of the page to open first.
 * Through changeTitleAction, each page index is tied to an id in shareMap, and that id decides
 * whether the share icon is visible for the current page. Tapping the action requests share data
 * for the current page's id and opens a share dialog. The tab indicator tvLine is placed once
 * after the first layout and then follows the pager as it scrolls.
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import androidx.viewpager.widget.ViewPager
import kotlinx.android.synthetic.main.activity_product.*
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.dialog.ShareDialogImpl
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.QuestionDetail
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.view.TDViewPager

class ProductActivity : UIBaseActivity(), ProductView {

    companion object {
        private const val keyUrl1 = "keyUrl1"
        private const val keyUrl2 = "keyUrl2"
        private const val keyIndex = "keyIndex"

        /**
         * The index picks the page shown first; the indicator code treats 0 as the first tab and
         * every other value as the second.
         */
        fun start(context: Context, url1: String, url2: String, index: Int) {
            context.startActivity(Intent(context, ProductActivity::class.java)
                .apply {
                    putExtra(keyUrl1, url1)
                    putExtra(keyUrl2, url2)
                    putExtra(keyIndex, index)
                })
        }
    }

    private fun showShareView(share: ShareDataDomain) {
        ShareDialogImpl
            .create(share)
            .showDialog(supportFragmentManager)
    }

    /**
     * Keys are pager positions 0 and 1. A missing or empty id means the current page has nothing
     * to share, so the icon stays hidden.
     */
    private val shareMap = HashMap<Int, String>()

    private fun loadShowWebShare() {
        val index = tdViewPager.currentItem
        // With no id stored for the current page, the request still goes out with an empty
        // introductionId.
        val id = shareMap[index] ?: ""
        showLoadView()
        NetRequest
            .request(
                NetRequest
                    .createApi(QuestionDetail::class.java)
                    .loadWebShare(paramsOf("introductionId" to id))
            )
            .subscribe(
                {
                    // The loading view is hidden on both success and error. The dialog opens only
                    // when the response reports success and carries data.
                    hideLoadView()
                    val data = it.data
                    if (it.isSuccess && data != null) {
                        showShareView(data)
                    }
                },
                {
                    hideLoadView()
                }
            )
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_product
    }

    /**
     * Stores the id for that page index and refreshes the icon at once, so the icon appears if the
     * reported page is the one currently shown.
     */
    override fun changeTitleAction(index: Int, id: String) {
        shareMap[index] = id
        showShare()
    }

    override fun initView(intent: Intent) {
        setTitleBar("产品简介及人群结构")
        titleBar.addAction(
            arrayListOf(
                layoutInflater
                    .inflate(R.layout.view_product_action, titleBar, false)
                    .apply {
                        // The share icon starts hidden until showShare finds an id for the current
                        // page.
                        findViewById<View>(R.id.ivShare).run {
                            visibility = View.GONE
                        }
                        setOnClickListener {
                            loadShowWebShare()
                        }
                    }),
            true
        )
        val url1 = intent.getStringExtra(keyUrl1)
        val url2 = intent.getStringExtra(keyUrl2)
        val index = intent.getIntExtra(keyIndex, 0)
        // The fragment order matches the page index passed to newInstance, so pager position and
        // shareMap key agree.
        tdViewPager.setAdapter(
            TDViewPagerFragmentAdapter(
                supportFragmentManager,
                arrayListOf(
                    ProductWebFragment.newInstance(url1, 0),
                    ProductWebFragment.newInstance(url2, 1)
                )
            )
        )

        // Place the tab indicator under the initially selected tab once the tabs are measured.
        llTab.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener on its first call makes this run once, after the tabs have
                // real widths.
                llTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Centres the line under the chosen tab. With tab widths of 200 and a line width
                // of 40, index 0 gives 100 - 20 = 80 and index 1 gives 200 + 100 - 20 = 280.
                val startX =
                    if (index == 0) {
                        tvTabInvite.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTabSecond.setTextColor(resources.getColor(R.color.color_black_B2B))
                        tvTabInvite.width / 2.0f
                    } else {
                        tvTabSecond.setTextColor(resources.getColor(R.color.colorPrimary))
                        tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                        tvTabInvite.width + (tvTabSecond.width / 2.0f)
                    } - tvLine.width / 2.0f
                tvLine.translationX = startX
                tvLine.visibility = View.VISIBLE
            }
        })
        tdViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Both tabs are measured with tvTabInvite's width. For a width of 200, a line
                // width of 40, position 0 and offset 0.5, this gives 100 + 100 - 20 = 180, halfway
                // between the two centres.
                tvLine.translationX =
                    tvTabInvite.width * (position + positionOffset) + (tvTabInvite.width / 2.0f) - tvLine.width / 2.0f
            }

            // Recolours the tabs and rechecks the share icon for the newly selected page.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tvTabInvite.setTextColor(resources.getColor(R.color.colorPrimary))
                    tvTabSecond.setTextColor(resources.getColor(R.color.color_black_B2B))
                } else {
                    tvTabSecond.setTextColor(resources.getColor(R.color.colorPrimary))
                    tvTabInvite.setTextColor(resources.getColor(R.color.color_black_B2B))
                }
                showShare()
            }
        })
        tvTabInvite.setOnClickListener {
            tdViewPager.setCurrentItem(0)
        }
        tvTabSecond.setOnClickListener {
            tdViewPager.setCurrentItem(1)
        }
        // Runs after the listeners are attached, so an index of 1 fires onPageSelected. For 0 the
        // pager is already on that page, and the initial colours come from the layout listener.
        tdViewPager.setCurrentItem(index)
    }

    private fun showShare() {
        val index = tdViewPager.currentItem
        val id = shareMap[index]
        if (id.isNullOrEmpty()) {
            titleBar.findViewById<View>(R.id.ivShare).visibility = View.GONE
        } else {
            titleBar.findViewById<View>(R.id.ivShare).visibility = View.VISIBLE
        }
    }
}
