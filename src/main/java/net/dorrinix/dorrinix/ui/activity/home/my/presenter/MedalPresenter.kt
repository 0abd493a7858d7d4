/*
 * Loads the medal screen's data: the user's growth info, the medal list and share data. Each comes
 * from Api through NetRequest.request and subscribeP and is passed to MedalView only when data is
 * present. The three calls are independent and keep no state, and responses without usable data
 * are dropped without a message.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MedalPresenter(view: MedalView) : BasePresenterImpl<MedalView>(view) {
    fun loadUserInfo() {
        NetRequest.request(
                NetRequest.create(Api::class.java).growInfo(paramsOf())
        )
                .subscribeP(mView) {
                    if (it.isSuccess && it.data != null) {
                        mView.updateUserInfo(it.data!!)
                    }
                }
    }

    fun loadMedalInfo() {
        NetRequest.request(NetRequest.create(Api::class.java).medalList(paramsOf()))
                .subscribeP(mView) {
                    // An empty medal list is treated like a failure, so updateMedalList is not
                    // called.
                    if (it.isSuccess && !it.data.isNullOrEmpty()) {
                        mView.updateMedalList(it.data!!)
                    }
                }
    }

    fun shareMedal() {
        mView.showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).shareMedal(paramsOf()))
                .subscribeP(mView) {
                    // Only sharing shows the loading view, and it checks for data alone, not
                    // isSuccess.
                    if (it.data != null) {
                        mView.showShareView(it.data!!)
                    }
                }
    }
}
