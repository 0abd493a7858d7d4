/*
 * Fetches level data and growth info over the network and hands the results to MyLevelView.
 * Responses whose data is null never reach the view.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class MyLevelPresenter(view: MyLevelView) : BasePresenterImpl<MyLevelView>(view) {

    fun loadUserLevelList() {
        // Shown before the request starts.
        mView.showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).levelList(paramsOf())).subscribeP(mView) {
            it.data?.let {
                // Both view calls get the same level list and current level, and the list is
                // updated before the indicator.
                mView.updateList(it.levelList, it.level)
                mView.initIndicator(it.levelList, it.level)
            }
        }
    }

    fun loadInfo() {
        NetRequest.request(NetRequest.create(Api::class.java).growInfo(paramsOf())).subscribeP(mView) {
            // The data must be non-null and the response must also report success before the view
            // is updated.
            it.data?.let { data ->
                if (it.isSuccess) {
                    mView.updateUserInfo(data)
                }
            }
        }
    }

}
