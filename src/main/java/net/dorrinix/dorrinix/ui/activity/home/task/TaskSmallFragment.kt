/*
 * Builds a screen with four pages in a pager, a row of equal-width tab labels above it and a
 * sliding underline beneath the labels. initView adds a status-bar spacer and creates the pages.
 * It then waits for the first layout to size the underline from the tab row's width.
 * setUpWithViewpager fills the row with labels and hooks page changes. The shared itemWidth links
 * the two methods: it stays 0 until that first layout, so the underline sits at 0 if pages scroll
 * before then.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter
import net.dorrinix.dorrinix.ui.view.TDViewPager

class TaskSmallFragment : BaseFragment<BasePresenter>() {
    /**
     * Starting underline offset: half the underline width, which centres it in the first tab. Page
     * scrolling computes its own offset instead of updating this field.
     */
    var barX = 0f


    /**
     * Width of one tab in pixels, equal to the row width divided by the page count; it is 0 until
     * the first layout pass.
     */
    var itemWidth: Int = 0
    /**
     * Index of the currently highlighted label, so the next selection knows which label to grey
     * out; it starts at the first page.
     */
    var lastPosition = 0
    override fun isShowTitle(): Boolean = false
    override fun onCreateView(savedInstanceState: Bundle?, rootView: FrameLayout): View {
        return layoutInflater.inflate(R.layout.fragment_task_small, rootView, false)
    }

    override fun initView() {

        //填充状态栏
        val tv = mRootView?.findViewById<LinearLayout>(R.id.realContent)
        // A plain view of status-bar height, inserted at index 0 so the rest of the content starts
        // below the status bar.
        val statusView = TextView(tv!!.context)
        statusView.setBackgroundColor(resources.getColor(R.color.colorPrimary))
        val height = ImmersionBar.getStatusBarHeight(this)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        tv.addView(statusView, 0, params)

        val tabs = arrayOf("待参与", "审核中", "审核失败", "审核成功")
        getTitleView()?.findViewById<TextView>(R.id.title_name)?.visibility = View.GONE
        // One page per tab, each given its index 0 to 3 as a string.
        val mFragments = (0..3).map {
            TaskToBeInvolvedFragment.create(it.toString(), "")
        }
        //设置标签位置
        val vto = view!!.findViewById<LinearLayout>(R.id.tabLayout)
        vto.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on its first call, so the sizing runs only once, after layout, when the
                // row's width is known; before layout the width would be 0.
                view!!.findViewById<LinearLayout>(R.id.tabLayout).viewTreeObserver.removeOnGlobalLayoutListener(
                        this)

                // 计算指示条位置
                val width = view!!.findViewById<LinearLayout>(R.id.tabLayout).width
                //宽度按标签数平均分，直接设置位置
                itemWidth = width / mFragments.size
                //设置指示线的宽度为item的一半
                val lineWidth = itemWidth / 2
                view!!.findViewById<ImageView>(R.id.bottomBar).layoutParams.width = lineWidth
                // For example, a row width of 1080 gives itemWidth 270, lineWidth 135 and barX
                // 67.5.
                barX = lineWidth / 2.0f
                view!!.findViewById<ImageView>(R.id.bottomBar).translationX = barX
            }
        })

        view!!.findViewById<TDViewPager>(R.id.tdViewPager).adapter =
                TDViewPagerFragmentAdapter(childFragmentManager, mFragments, tabs)

        // Keeps all four pages alive instead of recreating them when they are swiped off screen.
        view!!.findViewById<TDViewPager>(R.id.tdViewPager).offscreenPageLimit = mFragments.size

        view!!.findViewById<TDViewPager>(R.id.tdViewPager).apply {
            setUpWithViewpager(this)
        }
    }

    private fun setUpWithViewpager(viewPager: ViewPager) {

        val adapter = viewPager.adapter
        if (adapter != null) {
            for (position in 0 until adapter.count) {
                // One label per page. The weight of 1 set below makes the labels share the row
                // equally, which matches the width-by-count split used for itemWidth.
                val tabView = layoutInflater.inflate(R.layout.view_tab, null);
                tabView.findViewById<TextView>(R.id.tvTabName)?.text =
                        adapter.getPageTitle(position)
                if (viewPager.currentItem == position) {
                    tabView.findViewById<TextView>(R.id.tvTabName)?.setTextColor(resources.getColor(R.color.colorPrimary))
                }

                tabView.setOnClickListener {
                    viewPager.setCurrentItem(position, true)
                }
                val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                view!!.findViewById<LinearLayout>(R.id.tabLayout).addView(tabView, params)

            }
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float,
                                        positionOffsetPixels: Int) {

                // Moves the bar with the finger. At position 1, offset 0.5 and itemWidth 270, this
                // gives 1.5 * 270 + 67 = 472; the integer quarter-width keeps the bar centred
                // under the tab.
                val barX = (position + positionOffset) * itemWidth +
                        itemWidth / 4

                view!!.findViewById<ImageView>(R.id.bottomBar).translationX = barX//直接移动

            }

            override fun onPageSelected(position: Int) {
                (view!!.findViewById<LinearLayout>(R.id.tabLayout)?.getChildAt(position) as? RelativeLayout)?.let {
                    it.findViewById<TextView>(R.id.tvTabName).setTextColor(it.resources
                            .getColor(R.color.colorPrimary))
                }
                (view!!.findViewById<LinearLayout>(R.id.tabLayout)?.getChildAt(lastPosition) as? RelativeLayout)?.let {
                    it.findViewById<TextView>(R.id.tvTabName).setTextColor(it.resources
                            .getColor(R.color.color_black_888))
                }
                // Stored so that the next selection can reset this label to grey.
                lastPosition = position
            }
        })

    }

}
