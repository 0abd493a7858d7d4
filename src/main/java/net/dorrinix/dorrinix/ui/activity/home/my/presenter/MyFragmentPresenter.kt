/*
 * Builds the menu for the "my" page and wraps data calls for it. loadItem fills one list shared by
 * all instances through the companion object with seven entries. Each entry has a title, a
 * drawable, a zero and a click lambda that opens one activity from the captured fragment. The
 * other methods just return observables: user info and the product flag from DataManager, and a
 * version check over the network.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import androidx.fragment.app.Fragment

import io.reactivex.Observable

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent
import net.dorrinix.dorrinix.update.UpdateApi
import net.dorrinix.dorrinix.ui.gold.UserGoodsListActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.PerfectedProfileActivity
import net.dorrinix.dorrinix.ui.activity.invite.InviteCenterActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.ProfileActivity
import net.dorrinix.dorrinix.ui.activity.home.my.HelpUserActivity
import net.dorrinix.dorrinix.ui.activity.home.profile.SettingActivity
import net.dorrinix.dorrinix.ui.activity.home.my.integral.IntegralActivity

class MyFragmentPresenter {

    fun loadItem(fragment: Fragment): ArrayList<MyFragmentItem> {
        // Clearing first stops repeated calls from adding duplicates, but because the list is
        // shared, any list returned by an earlier call is emptied and refilled too.
        list.clear()
        // Unlike the other entries, this title comes from the public constant itemTaskCenter
        // rather than a literal.
        val taskCenter =
            MyFragmentItem(
                itemTaskCenter,
                R.drawable.iv_my_task,
                0
            ) { IntegralActivity.start(fragment) }
        list.add(taskCenter)
        list.add(
            MyFragmentItem(
                "奖品中心",
                R.drawable.iv_my_gift,
                0
            ) { UserGoodsListActivity.start(fragment, "1") })
        list.add(
            MyFragmentItem(
                "完善信息",
                R.drawable.iv_my_perfected,
                0
            ) { PerfectedProfileActivity.start(fragment) })
        list.add(
            MyFragmentItem(
                "邀友赚钱",
                R.drawable.iv_my_invite_gif,
                0
            ) { InviteCenterActivity.start(fragment) })
        // This is the only entry that passes fragment.context instead of the fragment itself to
        // its start method.
        list.add(
            MyFragmentItem(
                "个人资料",
                R.drawable.iv_my_profile,
                0
            ) { ProfileActivity.start(fragment.context) })
        list.add(
            MyFragmentItem(
                "帮助与反馈",
                R.drawable.iv_my_advice,
                0
            ) { HelpUserActivity.start(fragment) })
        list.add(
            MyFragmentItem(
                "设置",
                R.drawable.iv_setting,
                0
            ) { SettingActivity.start(fragment) })
        // The returned object is the shared companion list itself, so later loadItem calls change
        // it in place.
        return list
    }

    fun loadUserInfo(): Observable<UserProfile> = DataManager.getUserInfo(false)
    fun showProduct(): Observable<Boolean> = DataManager.showProduct(true)

    fun checkForUpdate(): Observable<ResponseDomain<CheckVersionContent>> {
        // The request carries a single parameter, fromHome set to "1".
        return NetRequest.request(NetRequest.createApi(UpdateApi::class.java).checkVersion(paramsOf("fromHome" to "1")))
    }

    companion object {
        /**
         * One instance for the whole process, not one per presenter.
         */
        val list = ArrayList<MyFragmentItem>()
        const val itemTaskCenter = "任务中心"
    }

}
