/*
 * Shows a three-page questionnaire screen: a ViewPager of child fragments under a hand-built tab
 * strip with a sliding underline bar. initView pads for the status bar, adds a tips action to the
 * title bar, fills mFragments, wires the pager, builds the tabs through setUpWithViewpager, and
 * sizes the bar once the tab layout has been measured. itemWidth, lastPosition and tips are shared
 * between initView and the page-change listeners, which recolor tabs, move the bar and toggle the
 * tips view. The starting page comes from the "key_intent_data" argument written by newInstance.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.umeng.analytics.MobclickAgent

import com.google.android.material.bottomsheet.BottomSheetDialog

import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.ui.base.adapter.TDViewPagerFragmentAdapter
import net.dorrinix.dorrinix.ui.view.TDViewPager
import net.dorrinix.dorrinix.utils.kotlin.setVisibility

import org.greenrobot.eventbus.EventBus

class QuestionFragment : UIBaseFragment() {
    /**
     * Width of one tab in pixels, set in the global-layout callback; it stays zero until then, so
     * any scroll before layout places the bar at 0.
     */
    var itemWidth: Int = 0
    var barX: Float = 0f
    private var tips: View? = null
    /**
     * Page whose tab is currently highlighted; onPageSelected resets that tab's color and then
     * overwrites this with the new page.
     */
    var lastPosition:Int = 0

    /**
     * Index-matched to mFragments, and both are handed to the adapter, so their order must stay in
     * step.
     */
    private var mTitles = arrayOf("寻智囊(一区)", "问英雄(二区)", "分享赚金币")
    private val mFragments = ArrayList<Fragment>(3)

    override fun isShowBack() = false

    override fun getContentLayoutResource() = R.layout.view_tab_viewpager

    companion object {
        /**
         * The index is stored under "key_intent_data"; initView uses it as the first page and
         * shows the tips action only when it is 1.
         */
        fun newInstance(index: Int): QuestionFragment {
            val questionFragment = QuestionFragment()
            val bundle = Bundle()
            bundle.putInt("key_intent_data", index)
            questionFragment.arguments = bundle
            return questionFragment
        }
    }

    override fun initView(intent: Bundle?) {
        val mView = mRootView
        val ctx = mView.context
        //填补透明状态栏空出来的部分
        val topView = TextView(ctx)
        topView.setBackgroundColor(resources.getColor(R.color.colorTitleBar))
        val height = getStatusBarHeight()
        topView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        // Inserted at index 0 so this filler sits above the title bar, with a height equal to the
        // status bar's.
        mRootView.addView(topView, 0)

        setTitleBar("答问卷")
        val intentData = arguments?.getInt("key_intent_data",0) ?: 0
        // Visible at start only for page 1; onPageSelected toggles it again on every page change.
        val tipsView = LayoutInflater.from(context).inflate(R.layout.view_question_tips, titleBar, false).apply {
            setVisibility( intentData==1)
        }
        tips = tipsView
        titleBar.addAction(arrayListOf(tipsView), false)
        // The click opens a bottom sheet that hides tvTitleInfo and shows ivOk as the dismiss
        // button.
        tipsView.setOnClickListener {
            val context = it!!.context
            val mMenuDialog = BottomSheetDialog(context, R.style.BottomDialogRule)
            mMenuDialog.setContentView(R.layout.dialog_take_rule)
            mMenuDialog.show()
            mMenuDialog.findViewById<View>(R.id.tvTitleInfo)?.setVisibility(false)
            mMenuDialog.findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = "提示"
            mMenuDialog.findViewById<View>(R.id.ivOk)?.setVisibility(true)
            mMenuDialog.findViewById<View>(R.id.ivOk)?.setOnClickListener {
                mMenuDialog.dismiss()
            }
            mMenuDialog.findViewById<TextView>(R.id.tvInfo)?.apply {
                text =
                    "问英雄区域问卷服务器部署在国外，出现卡顿、跳转慢等属于正常现象，请您耐心等待，如果遇到其他极端情况，可以通过“帮助与反馈”反馈问题。\n\n该区域问卷内容是第三方提供，如果出现违反中国法律的地方，请您完整截图，录屏发送至后台联系我们,我们会在收到3个工作日内回复您。"

            }
        }

        mFragments.add(XunFragment())
        mFragments.add(ThirdQuestionFragment())
        mFragments.add(QuestionHistoryFragment())

        requireView().findViewById<TDViewPager>(R.id.tdViewPager).adapter = TDViewPagerFragmentAdapter(childFragmentManager, mFragments, mTitles)
        // A limit of 3 keeps every page alive, so switching tabs never recreates the child
        // fragments.
        requireView().findViewById<TDViewPager>(R.id.tdViewPager).offscreenPageLimit = mFragments.size
        requireView().findViewById<TDViewPager>(R.id.tdViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Any position other than 0 or 1 maps to the history event.
                val id = when (position) {
                    0 -> R.string.eventQuestionFirst
                    1 -> R.string.eventQuestionSecond
                    else -> R.string.eventQuestionHistory
                }
                // ivGo and tvRuleInfo are shown only while page 1 is selected.
                mRootView.findViewById<ImageView>(R.id.ivGo)?.setVisibility(position == 1)
                mRootView.findViewById<TextView>(R.id.tvRuleInfo)?.setVisibility(position == 1)
                MobclickAgent.onEvent(context, resources.getString(id))
            }
        })
        // The tab strip's listener is registered later, inside setUpWithViewpager, so it does not
        // react to this initial selection; that is why lastPosition is assigned directly at the
        // end of initView.
        requireView().findViewById<TDViewPager>(R.id.tdViewPager).setCurrentItem(intentData)
        requireView().findViewById<TDViewPager>(R.id.tdViewPager).setUpWithViewpager()

        requireView().findViewById<LinearLayout>(R.id.tabLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself, so bar sizing runs only once, after the first
                    // layout.
                    requireView().findViewById<LinearLayout>(R.id.tabLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    //创建一个移动小条
                    itemWidth = requireView().findViewById<LinearLayout>(R.id.tabLayout).width / mFragments.size
                    val barWidth = itemWidth / 2
                    //小条宽度为标签宽度的一半
                    val lp = requireView().findViewById<ImageView>(R.id.bottomBar).layoutParams
                    lp.width = barWidth
                    requireView().findViewById<ImageView>(R.id.bottomBar).layoutParams = lp
                    //修正bar的坐标
                    barX = itemWidth * intentData.toFloat() + barWidth / 2f
                    requireView().findViewById<ImageView>(R.id.bottomBar).translationX = barX
                }
            })
        lastPosition = intentData
    }



    override fun onDestroyView() {
        // Clearing the list means a recreated view calling initView again adds three fragments to
        // an empty list instead of appending a second set.
        mFragments.clear()
        super.onDestroyView()
    }

    /**
     * Builds one equal-weight tab per adapter page into tabLayout, colors the current one, then
     * registers the listener that drives tab colors and bar position.
     */
    private fun ViewPager.setUpWithViewpager() {
        adapter?.run {
            for (i in 0 until count) {
                // Inflated without a parent; layout params are supplied when the view is added to
                // tabLayout below.
                layoutInflater.inflate(R.layout.view_tab, null)
                    .apply {
                        findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.text = getPageTitle(i)
                        //设置tab默认颜色
                        if ((this@setUpWithViewpager).currentItem == i) {
                            findViewById<TextView>(net.dorrinix.base.R.id.tvTitle)?.setTextColor(this@QuestionFragment.resources.getColor(R.color.colorPrimary))
                        }
                        // The ivNew badge is shown only on the second tab and is hidden once that
                        // tab is selected.
                        if (i==1){
                            findViewById<TextView>(R.id.ivNew)?.visibility = View.VISIBLE
                        }
                        this.setOnClickListener {
                            this@setUpWithViewpager.setCurrentItem(i, true)
                        }

                        val layoutParams = LinearLayout
                            .LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT
                            )
                        layoutParams.weight = 1f
                        requireView().findViewById<LinearLayout>(R.id.tabLayout).addView(this, layoutParams)
                    }
            }
        }
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //左右滑动过程中 计算bar的坐标 然后赋值
                val translation = itemWidth.times(position + positionOffset) + itemWidth/4
                requireView().findViewById<ImageView>(R.id.bottomBar).translationX = translation
            }

            override fun onPageSelected(position: Int) {

                //修改标签颜色
                val tabView =  requireView().findViewById<LinearLayout>(R.id.tabLayout)?.getChildAt(position) as? RelativeLayout
                // The cast yields null for any child that is not a RelativeLayout, and in that
                // case recoloring is skipped.
                tabView?.run {
                    findViewById<TextView>(net.dorrinix.base.R.id.tvTitle).setTextColor(resources.getColor(R.color.colorPrimary))
                    findViewById<TextView>(R.id.ivNew).visibility = View.GONE
                }
                // Selecting page 1 posts an EventBusData with hideNotify set to true for its
                // subscribers.
                if (position == 1){
                    val eventBusData = EventBusData().apply {
                        hideNotify = true
                    }
                    EventBus.getDefault().post(eventBusData)
                }


                // Reads lastPosition before it is updated at the end of this method.
                val otherView =  requireView().findViewById<LinearLayout>(R.id.tabLayout)?.getChildAt(lastPosition) as? RelativeLayout
                //上一个标签颜色恢复成黑色
                otherView?.run {
                    findViewById<TextView>(net.dorrinix.base.R.id.tvTitle).setTextColor(resources.getColor(R.color.color_black_888))
                }
                // tips is null only before initView has run; this applies the same page-1 rule
                // used at start.
                tips?.visibility = if (position==1) View.VISIBLE else   View.GONE

                lastPosition = position
            }
        })
    }

    /**
     * Jumps to the page without animation; the page-change listeners still recolor the tabs and
     * update lastPosition.
     */
    fun checkItem(index: Int) {
        requireView().findViewById<TDViewPager>(R.id.tdViewPager)?.setCurrentItem(index, false)
    }
}
