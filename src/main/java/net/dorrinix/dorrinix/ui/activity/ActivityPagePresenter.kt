/*
 * Runs the network calls behind ActivityPageActivity and reports results through ActivityPageView.
 * loadData fills activityId and activityDetailList. The activity reads and edits these directly,
 * and takeMoney and loadShare combine them with the pager's current index. Each call wraps a
 * request from NetRequest and subscribes with subscribeP on mView. Every call except loadInfo
 * shows the loading view first.
 */
package net.dorrinix.dorrinix.ui.activity

import androidx.viewpager.widget.ViewPager
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.domain.ActivityData
import net.dorrinix.dorrinix.ui.domain.TakeActivityMoneyData
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class ActivityPagePresenter(view: ActivityPageView) : BasePresenterImpl<ActivityPageView>(view) {

    /**
     * Null until loadData gets code 1 with data. Its order matches the pager pages and the tabs.
     */
    var activityDetailList: List<ActivityData.ActivityDetail>? = null

    var activityId = ""


    fun loadRule() {
        val request = NetRequest.request(NetRequest.create(Api::class.java).checkActivityRule())
        mView.showLoadView()
        request.subscribeP(mView) {
            val desc = it.data?.get("content") ?: ""
            mView.showRuleDialog(desc)
        }
    }

    fun loadData() {
        val request = NetRequest.request(NetRequest.create(Api::class.java).checkActivityDetail())
        mView.showLoadView()
        request.subscribeP(mView) {
            val actData = it.data
            // Both code 1 and non-null data are required; otherwise the error view shows the
            // server message.
            if (it.code == 1 && actData != null) {
                activityId = actData.activityId
                activityDetailList = actData.list
                mView.updateActivityUI(actData)
            } else {
                mView.showErrorView(it.msg)
            }
        }
    }

    fun takeMoney(viewPager: ViewPager) {
        // stage is the 0-based page index, so the page opened from link id "3" is sent as stage 2.
        val request = NetRequest.request(
            NetRequest.create(Api::class.java).takeMoney(
                paramsOf(
                    "activityId" to activityId,
                    "stage" to viewPager.currentItem.toString()
                )
            )
        )

        mView.showLoadView()
        request.subscribeP(mView) {
            val data = it.data
            if (it.code == 1 && data != null) {
                // An isReceived of "1" shows the already-taken dialog with the server's content;
                // any other value shows the amount dialog.
                if (data.isReceived == "1") {
                    mView.alreadyTakeDialog(data.content)
                } else {
                    mView.showTakeMoneyDialog(data)
                }
            } else {
                mView.showToast(it.msg)
            }
        }
    }

    fun loadShare(viewPager: ViewPager) {
        val request = NetRequest.request(
            NetRequest.create(Api::class.java).share(
                paramsOf(
                    "activityId" to activityId,
                    "stage" to viewPager.currentItem.toString()
                )
            )
        )

        mView.showLoadView()
        request.subscribeP(mView) {
            val data = it.data
            // A null payload shows nothing.
            if (data != null) {
                mView.showShareView(data)
            }
        }
    }

    fun loadInfo() {
        val request = NetRequest.request(
            NetRequest.create(Api::class.java).getActivityInfo(
                paramsOf()
            )
        )
        // No loading view is shown here, so the bottom banner fills in quietly, and only when a
        // map comes back.
        request.subscribeP(mView) {
            val map = it.data
            if (map != null) {
                mView.showBottomAd(map)
            }
        }
    }


}
