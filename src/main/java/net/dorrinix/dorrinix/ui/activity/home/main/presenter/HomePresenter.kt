/*
 * Loads each part of the home screen through separate network requests and hands the results to
 * the HomeView. Each load method builds an observable from NetRequest, sometimes filters or maps
 * it, and subscribes through subscribeP with the view plus a success lambda and sometimes an error
 * lambda. The methods do not depend on one another, so they can be called in any order. The only
 * mutable state is msgCount, written by loadMessage. loadProtocol and loadSign set their own
 * threads with subscribeOn and observeOn.
 */
package net.dorrinix.dorrinix.ui.activity.home.main.presenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.activity.home.main.view.HomeView
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class HomePresenter(private val mView: HomeView) {

    /**
     * Sum of personCount and platCount from the last accepted message response; stays 0 until
     * loadMessage succeeds.
     */
    var msgCount = 0

    fun loadBanner() {

        // The filters drop failed responses and null data, so the success lambda only receives a
        // non-null list; when a response is dropped, neither lambda runs.
        val observable = NetRequest.request(
            NetRequest.createApi(Home::class.java)
                .getBanner(paramsOf())
        )
            .filter { it.isSuccess() }
            .filter { it.data != null }
            .map { it.data }

        observable.subscribeP(mView, {
            if (it != null && it.isNotEmpty()) {
                mView.initBanner(it)
            }
            // Called on both the success and error paths so the pull-down refresh ends either way.
            mView.onPullDownFinished()
        }, {
            mView.showErrorView()
            mView.onPullDownFinished()
        })
    }

    fun loadHomeActivity() {

        val observable = NetRequest.request(
            NetRequest.create(Api::class.java)
                .homeActivity(paramsOf())
        )

        observable.subscribeP(mView, {
            if (it.isSuccess()) {
                // An empty or missing list leaves the current activity view as it is.
                if (it.data != null && it.data?.isNotEmpty() == true) {
                    mView.updateHomeActivity(it.data)
                }
            }
        })
    }

    fun loadIcon() {

        val observable = NetRequest.request(
            NetRequest.create(Api::class.java)
                .loadIcon(paramsOf())
        )

        observable.subscribeP(mView, {
            if (it.isSuccess()) {
                if (it.data != null) {
                    val centerList = it.data?.center_nav
                    if (centerList != null && centerList.isNotEmpty()) {
                        mView.updateCenterView(centerList)
                    }

                    // The backgrounds are updated even when the center list is empty; a null nor
                    // becomes an empty string, and the !! relies on the null check above.
                    mView.updateTitleBg(it.data!!.head.iconUrl.nor ?: "")
                    mView.updateBannerBg(it.data!!.banner.iconUrl.nor ?: "")
                }
            }
        })
    }

    /**
     * Both requests start together and report separately, so a failure in either one calls
     * showErrorView.
     */
    fun loadList() {
        //获取首页热门任务列表
        val observable = NetRequest.request(
            NetRequest.createApi(Api::class.java)
                .homeHotTask(paramsOf())
        )

        observable.subscribeP(mView, {
            if (it.data != null) {
                mView.updateTaskItem(it.data!!)
            }
        }, {
            mView.showErrorView()
        })

        //首页 社区、特权、公示服务、PK
        val areaObservable = NetRequest.request(
            NetRequest.createApi(Api::class.java)
                .homeCommunity(paramsOf())
        )

        areaObservable.subscribeP(mView, {
            if (it.data != null) {
                it.data!!.public_welfare?.let { item ->
                    // Whether a public-welfare activity runs: the survey lists flag their surveys by it.
                    AppCache.getInstance().savePublicService(item.data?.isExist == 1)
                    mView.showPublicService(item)
                }

                it.data!!.community?.let { item -> mView.updateAreaItem(item) }

                it.data!!.activity_privilege?.let { item -> mView.updateNewUserItem(item) }

                it.data!!.view_pk?.let { item -> mView.updatePkItem(item) }
            }
        }, {
            mView.showErrorView()
        })
    }

    fun checkBirthday() {
        val observable = NetRequest.request(
            NetRequest.create(Api::class.java)
                .checkBirthday(paramsOf())
        )

        observable.subscribeP(mView, {
            // The dialog opens only for a successful response whose flag is 1; any other flag does
            // nothing.
            if (it.data != null && it.isSuccess() && it.data!!.flag == 1) {
                mView.showBirthdayDialog(it.data!!)
            }
        })
    }

    fun loadLabel() {

        val observable = NetRequest.request(
            NetRequest.createApi(Home::class.java)
                .queryUser(paramsOf())
        )
            .filter { it.isSuccess() }
            .map { it.data }
            .filter { it.isNotEmpty() }

        observable.subscribeP(mView, {
            if (it != null) {
                mView.updateFlipper(it)
            }
        })
    }

    /**
     * Only responses with code 1 pass the filter.
     */
    fun loadMessage() {
        val observable =
            NetRequest.request(NetRequest.createApi(Home::class.java).getMessageCount(paramsOf())).filter { it.code == 1 }

        observable.subscribeP(mView, {
            if (it.code == 1 && it.data != null) {
                // For example, personCount 3 and platCount 2 give msgCount 5 and
                // updateMessage(true); if both are missing, the result is 0 and false.
                val userMsgCount = it.data!!["personCount"]?:0
                val pushCount = it.data!!["platCount"]?:0
                msgCount = userMsgCount + pushCount
                mView.updateMessage(msgCount > 0)
            }
        })
    }

    fun loadProtocol() {
        // Not wrapped in NetRequest.request; the result is delayed by 3 ms, the request runs on
        // the io scheduler, and the result is delivered on the main thread.
        val observable = NetRequest.create(Api::class.java).loadProtocol(paramsOf())
            .delay(3, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribeP(mView, {
            if (it.isSuccess() && it.data != null) {
                // A missing key defaults to "0"; a non-numeric version makes toInt throw, the
                // exception is swallowed, and no dialog appears.
                try {
                    val version = it.data!!["privacyPolicyVersion"] ?: "0"
                    if (AppCache.getInstance().needShowProtocol(version.toInt())) {
                        mView.showProtocolDialog(version.toInt())
                    }
                } catch (e: Exception) {
                }
            }
        })
    }

    fun loadSign() {
        var cache = AppCache.getInstance()
        // No sign requests are sent while the guide is showing.
        if (cache.isShowGuide()) {
            return
        }
        val userSignInfo = NetRequest.request(
            NetRequest.create(Api::class.java)
                .userSignInfo(paramsOf())
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        val dataTaskInfo = NetRequest.request(
            NetRequest.create(Api::class.java)
                .dataTaskInfo(paramsOf())
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // combineLatest emits only after both requests have emitted, then copies the task-info
        // string onto the sign data; null t2.data becomes "". If t1.data is null, t1 is passed
        // through unchanged and no dialog is shown.
        val observable = Observable.combineLatest(
            userSignInfo,
            dataTaskInfo,
            BiFunction<ResponseDomain<UserSignInfoData>, ResponseDomain<String>, ResponseDomain<UserSignInfoData>> { t1, t2 ->
                if (t1.data != null) {
                    t1.data!!.dataTaskInfo = t2.data ?: ""
                }
                t1
            }
        )

        observable.subscribeP(mView, {
            if (it.data != null) {
                mView.showSignDialog(it.data!!)
            }
        })
    }
}
