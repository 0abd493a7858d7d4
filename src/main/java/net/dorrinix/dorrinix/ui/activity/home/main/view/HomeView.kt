/*
 * Declares the callbacks that push the home screen's content into its UI, one per area: banner and
 * title backgrounds, location, message badge, scrolling ticker, icon grid, entry cards, activities
 * and public services. It also covers the dialogs for signing in, the privacy agreement, the
 * birthday upgrade and errors. An implementation only renders what it is given; deciding when to
 * call each method is not part of this interface. Area, task, new-user, PK and activity updates
 * take nullable arguments, so implementations must handle null for those entries.
 */
package net.dorrinix.dorrinix.ui.activity.home.main.view

import net.dorrinix.baseui.base.HostView
import net.dorrinix.dorrinix.ui.activity.home.domain.BannerItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeActivityItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeAreaData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeNewUserItem
import net.dorrinix.dorrinix.ui.activity.home.domain.HomePk
import net.dorrinix.dorrinix.ui.activity.home.domain.HomePublicServiceData
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskData
import net.dorrinix.dorrinix.ui.activity.home.domain.IconDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.UserContentItem
import net.dorrinix.dorrinix.ui.domain.UpdateLevelData

interface HomeView : HostView {

    //更新banner background
    fun updateBannerBg(src : String)

    //初始化banner
    fun initBanner(list : MutableList<BannerItem>)

    //更新title背景
    fun updateTitleBg(src: String)

    //更新定位
    fun updateLocation(street: String)

    //更新消息
    fun updateMessage(show : Boolean)

    //更新轮播条内容
    fun updateFlipper(t : MutableList<UserContentItem>)

    //更新中间标题
    fun updateCenterView(centerList : List<IconDomain>)

    //更新地区入口
    fun updateAreaItem(itemData: HomeAreaData?)

    //更新任务入口
    fun updateTaskItem(item: HomeTaskData?)

    //触发首页刷新动画
    fun onPullDownFinished()

    //更新新手任务入口
    fun updateNewUserItem(data : HomeNewUserItem?)

    //更新pk数据
    fun updatePkItem(data: HomePk?)

    //更新首页活动
    fun updateHomeActivity(data: List<HomeActivityItem>?)

    // 更新公共服务
    fun showPublicService(data: HomePublicServiceData)

    //显示签到弹框
    fun showSignDialog(data: UserSignInfoData)

    //显示隐私协议对话框
    fun showProtocolDialog(code: Int)

    //显示错误提示
    fun showErrorView()

    // 生日升级弹框
    fun showBirthdayDialog(data: UpdateLevelData)
}
