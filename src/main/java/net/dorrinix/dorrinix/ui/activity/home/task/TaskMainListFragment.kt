/*
 * Shows four task lists as ViewPager pages, each a TaskToBeInvolvedFragment built from its tab
 * index and the category code argument. The tab strip is built by hand from the pager adapter's
 * titles, one equal-width tab per page. After the first layout, an underline bar is sized to half
 * a tab and centred under tab 0. Scrolling moves the bar, and page selection recolours the titles
 * using lastPosition.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.fragment_task_small.*

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

class TaskMainListFragment : BaseFragment<BasePresenter>() {

    /**
     * Index of the highlighted tab. It starts at 0, matching the pager's first page.
     */
    var lastPosition = 0
    var barX: Float = 0f
    /**
     * Stays 0 until the first layout pass, so any scroll before then leaves the bar at offset 0.
     */
    var itemWidth: Int = 0


    override fun isShowTitle(): Boolean = false

    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_task_small, rootView, false)
    }

    override fun initView() {

        // An empty code when the fragment was created without arguments.
        val code = arguments?.getString("key_intent_data")?:""

        val mTitles = arrayOf("待参与", "已领取", "审核中", "审核完成")

        titleView?.findViewById<TextView>(R.id.txtTitle)?.visibility = View.GONE

        // Page i gets the string of i, so the pages line up with mTitles in the same order.
        val mFragments = (0 until 4).map {
            TaskToBeInvolvedFragment.create(it.toString(), code)
        }

        // 如果不监听是否渲染完毕，那么获取的大小都是0，所以只能在渲染完毕之后来获取长度和宽度
        tabLayout.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once, so the sizes are computed only on the first layout.
                        tabLayout.viewTreeObserver
                                .removeOnGlobalLayoutListener(this)
                        // 获取每个Item的长度（宽度）
                        itemWidth = tabLayout.width / mFragments.size
                        val barWidth = itemWidth / 2
                        val barParams = bottomBar.layoutParams
                        barParams.width = barWidth
                        bottomBar.layoutParams = barParams
                        // 初始化横线位置
                        barX = barWidth / 2f
                        bottomBar.translationX = barX
                    }
                })

        tdViewPager.adapter = TDViewPagerFragmentAdapter(childFragmentManager, mFragments, mTitles)
        // Keeps all four pages alive instead of recreating them on swipe.
        tdViewPager.offscreenPageLimit = mFragments.size
        // Must run after the adapter is set, because it reads the page count and titles from it.
        setUpWithViewpager(tdViewPager)
    }

    private fun setUpWithViewpager(viewPager: ViewPager) {
        val mPagerAdapter = viewPager.adapter
        if (mPagerAdapter != null) {
            val count = mPagerAdapter.count
            for (i in 0 until count) {
                val tabView = layoutInflater.inflate(R.layout.view_tab, null)
                tabView.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = mPagerAdapter.getPageTitle(i)
                if (viewPager.currentItem == i) {
                    tabView.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.setTextColor(resources.getColor(R.color.colorPrimary))
                }
                tabView.setOnClickListener { viewPager.setCurrentItem(i, true) }
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Weight 1 splits the strip equally, which is what itemWidth = width / size
                // assumes.
                lp.weight = 1f
                tabLayout.addView(tabView, lp)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) {
                // 计算横线偏移量
                val leftMargin = itemWidth * (position + positionOffset) + itemWidth / 4
                // 修改横线位置
                bottomBar.translationX = leftMargin
            }

            override fun onPageSelected(position: Int) {
                // set color - select
                (tabLayout?.getChildAt(position) as? RelativeLayout)?.run {
                    findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)
                            .setTextColor(resources.getColor(R.color.colorPrimary))
                }
                // set color - deselect
                (tabLayout?.getChildAt(lastPosition) as? RelativeLayout)?.run {
                    findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)
                            .setTextColor(resources.getColor(R.color.color_black_888))
                }
                //修改最后一个为当前
                lastPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
                // nothing
            }
        })
    }



    companion object {
        /**
         * Stores the category under the key that initView reads back.
         */
        fun newInstance(categoryId: String) = TaskMainListFragment().apply {
            arguments = Bundle().also {
                it.putString("key_intent_data", categoryId)
            }
        }
    }

}
