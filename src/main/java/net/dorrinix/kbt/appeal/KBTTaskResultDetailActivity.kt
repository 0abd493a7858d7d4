/*
 * Shows a task's qualified and unqualified results on two ViewPager2 pages, under a MagicIndicator
 * tab strip whose titles carry counts. initView builds the tabs, sets up the pages (each fragment
 * gets the taskId), forwards page-change events to the indicator and requests the unqualified list
 * so its size can fill the second tab's count. The counts live in successCount and failedCount and
 * change only through updatePoint, which redraws the tab titles. The page-change callback is
 * registered in initView and removed in onDestroy.
 */
package net.dorrinix.kbt.appeal

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_kbt_task_result.*
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.dorrinix.base.net.SZNet
import net.dorrinix.base.paramsOf
import net.dorrinix.baseui.base.BaseRouteActivity
import net.dorrinix.baseui.subscribeP
import net.dorrinix.kbt.KBTApi
import net.dorrinix.kbt.R

@Route(path = "/kbt/task/result")
class KBTTaskResultDetailActivity : BaseRouteActivity(), IKBTTaskResultHost {
    var failedCount = 0
    var successCount = 0
    val titleList = arrayListOf("合格","不合格")
    override fun initView(intent: Intent) {
        setTitleBar("任务详情")
        initIndicator()
        initViewPager()
        // The indicator gets no pager events on its own, so this callback forwards scroll and
        // selection changes and the title colors follow swipes.
        viewPager.registerOnPageChangeCallback(onPageChange)
        // This class only requests the unqualified count; successCount stays 0 until updatePoint
        // is called with listType 1.
        loadFailedList()
    }

    private fun loadFailedList() {
        val taskId = findValue("taskId")
        val params = HashMap<String,String>()
        params.putAll(paramsOf("detailType" to "2","taskId" to taskId))
        // If the no-argument paramsOf() result holds a detailType or taskId key, this second
        // putAll overwrites the values set above.
        params.putAll(paramsOf())
        val api = SZNet.create(KBTApi::class.java)
            .getTaskResultList(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // subscribeP is given this activity. On success the list size goes to updatePoint with
        // listType 2, so it lands in failedCount. On failure the server message is shown as a
        // toast.
        api.subscribeP(this) {
            if(it.isSuccess){
                val list = it.data
                updatePoint(list.size,2)
            } else showToast(it.msg)
        }
    }

    override fun getContentLayoutResource(): Int = R.layout.activity_kbt_task_result

    override fun onDestroy() {
        // Unregistered here so the pager stops calling into the indicator of an activity that is
        // being destroyed.
        viewPager.unregisterOnPageChangeCallback(onPageChange)
        super.onDestroy()
    }

    private fun initViewPager() {
        val taskId = findValue("taskId")
        // Page 0 is the success fragment and page 1 the failed one, in the same order as
        // titleList, so tab index and page position match.
        viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager,lifecycle){
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return if(position == 0) SuccessTaskResultFragment.newInstance(taskId) else FailedTaskResultFragment.newInstance(taskId)
            }
        }
    }

    private fun initIndicator() {
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the two titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titleList.size

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.color333)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.colorPrimary)
                colorTransitionPagerTitleView.textSize = 14f
                colorTransitionPagerTitleView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Passing false jumps straight to the tapped page with no scroll
                        // animation.
                        viewPager.setCurrentItem(index,false)
                    }
                })
                // Counts of 100 or more show as "(99+)". For example, 150 gives "合格(99+)" and 42
                // gives "合格(42)". A count of 99 still shows its own value.
                if(index == 0){
                    if(successCount>=100) colorTransitionPagerTitleView.text = titleList[index]+"(99+)"
                    else colorTransitionPagerTitleView.text = titleList[index]+"($successCount)"
                } else {
                    if(failedCount>=100) colorTransitionPagerTitleView.text = titleList[index]+"(99+)"
                    else colorTransitionPagerTitleView.text = titleList[index]+"($failedCount)"
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null draws no indicator line, so the selected tab shows only through
                // its title color.
                return null
            }
        }
        indicator.navigator = commonNavigator
    }

    private val onPageChange = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    }

    // listType 1 updates the qualified count, any other value the unqualified count
    override fun updatePoint(count: Int, listType: Int) {
        if(listType == 1) successCount = count
        else failedCount = count
        // Makes the navigator call getTitleView again, so the titles show the new counts.
        indicator.navigator?.notifyDataSetChanged()
    }
}
