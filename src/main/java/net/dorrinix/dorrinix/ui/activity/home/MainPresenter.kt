/*
 * Drives the home screen's MainView from server calls made through Api. Building the presenter
 * starts the tips load and the push-status upload; every other load runs only when the view calls
 * it. Each request passes its data to the view, and a failed or empty reply leaves the view as it
 * is. The level and medal checks keep a reply in a field when the view is on the wrong page and
 * show it on a later call instead of asking again. showActivity keeps the last activity flag for
 * anyone holding the presenter.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.CardItem
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.update.UpdatePresenter
import net.dorrinix.dorrinix.utils.kotlin.isOpenPush
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MainPresenter(val view: MainView) : UpdatePresenter<MainView>(view) {

    /**
     * Last result of loadActivityStatus; false until that request returns.
     */
    var showActivity = false

    /**
     * Runs during construction, so both requests start as soon as the presenter exists.
     */
    init {
        loadTips()
        updatePushStatus()
    }

    /**
     * 上传当前推送开关状态
     */
    private fun updatePushStatus() {

        // Sent to the server as "0" when push is off on the device and "1" when it is on.
        val stringValue = if (!view.getActivity().isOpenPush()) "0" else "1"

        if (DataManager.needUploadPushStatus()) {
            // Both subscribe callbacks are empty, so the reply is ignored and an error is
            // swallowed instead of reaching RxJava's global error handler.
            NetRequest.create(Api::class.java)
                    .savePushStatus(paramsOf("pushStatus" to stringValue))
                    .subscribe({},{})
        }
    }

    fun loadTips() {
        // The request runs on the io scheduler and is resubscribed up to three more times after an
        // error; the reply is delivered on the main thread.
        NetRequest.create(Api::class.java).takeTips(paramsOf())
                .subscribeOn(Schedulers.io()).retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeP(mView) {
                    val data = it.data
                    // Null or empty tips leave the view unchanged.
                    if (!data.isNullOrEmpty()) {
                        mView.showChangeTips(data)
                    }
                }
    }

    // 强制完善个人资料 一天弹一次
    fun checkPerfect() {
        // Nothing is checked while the guide is showing.
        if (AppCache.getInstance().isShowGuide) {
            return
        }
        val data = DataManager.getLastNotifyPerfectDialog()
        // With no stored value, saveNotifyPerfectDialog is called and the method returns without
        // asking the server.
        if (data.isEmpty()) {
            DataManager.saveNotifyPerfectDialog()
            return
        }
        NetRequest.request(NetRequest.create(Api::class.java).showStep())
                .subscribeP(mView) {
                    val map = it.data
                    // Elvis binds tighter than !=, so a missing map or key counts as "0"; the
                    // alert is wanted for any value other than "1".
                    val showAlert = map?.get("isHaveBasicInfo") ?: "0" != "1"
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    // The stored value is read as epoch milliseconds. Comparing yyyy-MM-dd strings
                    // allows the dialog once per calendar day: a time stored yesterday at 23:59
                    // still allows it today.
                    val lastDate = format.format(Date(data.toLong()))
                    val currentDate = format.format(Date())

                    if (lastDate != currentDate && showAlert) {
                        view.showPerfectDialog()
                        // Storing the time after the dialog is shown is what stops a second dialog
                        // on the same day.
                        DataManager.saveNotifyPerfectDialog()
                    }
                }
    }

    // 加载活动状态
    fun loadActivityStatus() {
        NetRequest.request(NetRequest.create(Api::class.java).checkActivityStatus())
                .subscribeP(mView) {
                    val map = it.data
                    // Same precedence as above: only "1" turns the flag on, and a missing value
                    // gives false.
                    showActivity = map?.get("hasActivity") ?: "0" == "1"
                    view.changeActivityStatus(showActivity)
                }
    }

    fun loadIcon() {
        NetRequest.request(NetRequest.create(Api::class.java).loadIcon(paramsOf()))
                .subscribeP(mView) {
                    val data = it.data
                    if (it.isSuccess && data != null) {
                        // A null or empty bottom_nav keeps the current bottom bar.
                        data.bottom_nav?.apply {
                            if (isNotEmpty()) {
                                view.updateBottomBar(this)
                            }
                        }
                    }
                }
    }

    /**
     * Cards held back by checkUpdateLevel while the home page was not showing; null means nothing
     * is pending.
     */
    private var mCardList: List<CardItem>? = null
    private var title = ""

    fun checkUpdateLevel() {
        // With nothing pending, the server is asked. Flag 1 marks a level change, which is shown
        // at once on the home page and otherwise stored for the next call.
        if (mCardList == null) {
            NetRequest.request(NetRequest.create(Api::class.java).checkLevelUpdate(paramsOf()))
                    .subscribeP(mView) {
                        val data = it.data
                        if (it.isSuccess && data != null && data.flag == 1) {
                            if (view.isHomePage()) {
                                val list = data.cardList
                                title = data.title
                                view.showUpdateLevelDialog(list, title)
                            } else {
                                title = data.title
                                mCardList = data.cardList
                            }
                        }
                    }
        } else {
            // Pending cards are shown whatever page is current, then cleared so the next call asks
            // the server again.
            view.showUpdateLevelDialog(mCardList.orEmpty(), title)
            mCardList = null
        }
    }

    /**
     * Medals held back until showInMyPage is true.
     */
    private var mMedalList: List<MedalDomain>? = null

    fun checkMedalStatus() {

        if (mMedalList == null) {
            NetRequest.request(NetRequest.create(Api::class.java).checkMedalUpdate(paramsOf()))
                    .subscribeP(mView) {
                        val data = it.data
                        if (it.isSuccess && data != null) {
                            if (view.showInMyPage()) {
                                view.showMedalDialog(data)
                            } else {
                                mMedalList = data
                            }
                        }
                    }
        } else {
            // Unlike the level path, the pending list is kept until the view reports it is on my
            // page.
            if (view.showInMyPage()) {
                view.showMedalDialog(mMedalList.orEmpty())
                mMedalList = null
            }
        }


    }

    fun readLevelDialog() {
        NetRequest.request(NetRequest.create(Api::class.java).readLevel(paramsOf()))
                .subscribeP(mView) {
                    // do nothing
                }
    }

    fun readMedalDialog() {
        NetRequest.request(NetRequest.create(Api::class.java).readMedal(paramsOf()))
                .subscribeP(mView) {
                    // do nothing
                }
    }

    /**
     * 拉取用户信息，更新本地缓存的用户并登录
     */
    fun loadUserInfo() {
        DataManager.getUserInfo(false)
                .subscribeP(mView) {
                    // The fetched user is converted with the cached token and saved before loginIn
                    // runs with its id.
                    val appCache = AppCache.getInstance()
                    appCache.saveOrUpdateUser(it.toUserInfo(appCache.useToken))
                    PApp.application.loginIn(userId = it.userId)
                }
    }
}
