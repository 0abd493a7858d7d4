/*
 * Drives the integral (points) screen: it loads the user's task progress and task list, claims
 * points or money for a task, loads daily tasks and claims gold for them. Each server call goes
 * through NetRequest.request and subscribeP bound to mView, and view updates happen only when the
 * response reports success. Claim actions show the loading view first and hide it once a response
 * arrives. After a successful claim they show a dialog and reload the matching data: points and
 * money reload the task info, and gold reloads the daily tasks.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemTaskCenterDayTask
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserIntegralTask
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class IntegralPresenter(view: IntegralView) : BasePresenterImpl<IntegralView>(view) {
    companion object {
        const val typeBaseProfile = 1//base profile
        const val typeProfile = 2//Industry information
        const val typeCard = 5//binding card
        const val typeNotify = 6//message push
    }

    /**
     * Starts the remote task request, then gives the view four fixed entries in this order: base
     * profile, industry, card binding, notification. The type string on each entry is the matching
     * companion constant's value written as text, for example "5" for typeCard.
     */
    fun createNewTaskData() {
        refreshInfo()
        val data: ArrayList<ItemData> =
            arrayListOf(
                initBaseProfileData(),
                initProfileData(),
                initBindCard(),
                initNotify()
            )
        mView.createNewTaskView(data)
    }

    /**
     * Public way to reload progress and the user task list. getScore and getMoney call it after a
     * successful claim.
     */
    fun refreshInfo() {
        requestNewTask()
    }

    /**
     * A null progress or a null taskList skips only that one update. For example, a response that
     * has progress but no taskList updates just the progress text.
     */
    private fun requestNewTask() {
        NetRequest.request(
            NetRequest.create(ProfileApi::class.java).getUserIntegralTask(paramsOf())
        ).subscribeP(
            mView
        ) {
            if (it.isSuccess()) {
                it.data?.progress?.let { it1 -> mView.updateProgress(it1) }
                it.data?.taskList?.let { it1 -> mView.updateUserTask(it1) }
            }
        }
    }

    private fun initNotify(): ItemData {
        val data = ItemData(R.drawable.iv_integral_center_notify, "开启消息推送")
        data.type = "6"
        return data
    }

    private fun initBindCard(): ItemData {
        val data = ItemData(R.drawable.iv_integral_center_bind_card, "身份认证")
        data.type = "5"
        return data
    }

    private fun initBaseProfileData(): ItemData {
        val data = ItemData(R.drawable.iv_integral_center_base, "完成基础信息")
        data.type = "1"
        return data
    }

    private fun initProfileData(): ItemData {
        val data = ItemData(R.drawable.iv_integral_center_profile, "完成行业信息")
        data.type = "2"
        return data
    }

    /**
     * The server gets the task's type and its points. A null integral is sent as "0" and also
     * shown as "0" in the dialog. A failed claim shows the server's message in a toast and does
     * not refresh anything.
     */
    fun getScore(userItemData: UserItemData) {
        val params = paramsOf(
            "pointType" to userItemData.taskType,
            "points" to "${userItemData.integral ?: "0"}"
        )
        mView.showLoadView()
        NetRequest.request(NetRequest.create(ProfileApi::class.java).getScore(params)).subscribeP(
            mView
        ) {
            mView.hideLoadView()
            if (it.isSuccess()) {
                mView.showScoreDialog("${userItemData.integral ?: "0"}")
                refreshInfo()
            } else {
                mView.showToast(it.msg)
            }
        }
    }

    /**
     * Follows the same flow as getScore, but it posts only the amount under "money" and shows the
     * money dialog instead.
     */
    fun getMoney(userItemData: UserItemData) {
        val params =
            paramsOf("money" to "${userItemData.integral ?: "0"}")
        mView.showLoadView()
        NetRequest.request(NetRequest.create(ProfileApi::class.java).getMoney(params)).subscribeP(
            mView
        ) {
            mView.hideLoadView()
            if (it.isSuccess()) {
                mView.showMoneyDialog("${userItemData.integral ?: "0"}")
                refreshInfo()
            } else {
                mView.showToast(it.msg)
            }
        }

    }

    /**
     * Reads the "taskList" entry of the returned map and falls back to an empty list, so the view
     * is still called when that key is missing. A failed response or null data leaves the view
     * unchanged.
     */
    fun loadDayTask() {
        NetRequest.request(NetRequest.create(Api::class.java).taskCenterDayTask(paramsOf()))
            .subscribeP(mView) {
                if (it.isSuccess() && it.data != null) {
                    val list = it.data?.get("taskList") ?: arrayListOf()
                    mView.createDayTaskItem(list)
                }
            }
    }

    /**
     * Only taskType is sent to the server; gold is used just as the dialog text. A successful
     * claim reloads the daily tasks, not refreshInfo.
     */
    fun rewardGold(taskType: String, gold: String) {
        mView.showLoadView()
        NetRequest.request(
            NetRequest.create(Api::class.java).rewardGold(paramsOf("taskType" to taskType))
        ).subscribeP(mView) {
            mView.hideLoadView()
            if (it.isSuccess()) {
                mView.showMoneyDialog(gold)
                loadDayTask()
            } else
                mView.showToast(it.msg)
        }
    }

}
