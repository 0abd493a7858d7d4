/*
 * Fetches the data for the gold screen and hands it to a GoldView: the user profile from
 * DataManager, grouped store items, and tips for the user id cached in AppCache. Each load runs on
 * its own. Failed store and tips responses show the server message as a toast.
 */
package net.dorrinix.dorrinix.ui.gold.presenter

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.db.DataManager
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class GoldPresenter(view: GoldView) :BasePresenterImpl<GoldView>(view){

    fun loadUserInfo(){
        DataManager.getUserInfo(false)
                .subscribeP (mView)
                {
                    mView.updateUserInfo(it)
                }
    }

    fun loadStoreInfo(){
        mView.showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).storePic(paramsOf()))
                .subscribeP (mView)
                {
                    // A successful response with null data is handled as a failure and shows its
                    // message.
                    if (it.isSuccess && it.data != null)mView.createItem(it.data.list)
                    else mView.showToast(it.msg)
                }

    }

    fun loadTips(){
        // The user id is read from the cache each time this is called.
        NetRequest.request(NetRequest.create(Api::class.java).goodsTips(paramsOf("userId" to AppCache.getInstance().userId)))
                .subscribeP (mView)
                {
                    if (it.isSuccess && it.data != null)mView.updateTips(it.data)
                    else mView.showToast(it.msg)
                }
    }
}
