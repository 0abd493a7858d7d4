/*
 * Asks the server what state a community is in and tells CommunityView which screen to show. A
 * null or empty id only shows a toast, and no request is made. Otherwise the communityState
 * response is read through subscribeP. A success with data picks a screen by its status string; a
 * failed response or null data shows the response's msg as a toast.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class CommunityPresenter(view: CommunityView) :
    BasePresenterImpl<CommunityView>(view) {

    fun checkCommunityState(communityId: String?) {
        if (communityId.isNullOrEmpty()) {
            mView.showToast("社区参数错误")
            return
        } else {
            val observable = NetRequest.request(
                NetRequest.create(Api::class.java)
                    .communityState(
                        paramsOf(
                            "communityId" to communityId
                        )
                    )
            )
            observable.subscribeP(mView) {
                if (it.isSuccess && it.data != null) {
                    // Status is compared as a string. "0" opens the welcome page, "1" opens the
                    // list using communityName, and any other value, such as "2", shows the error
                    // view with info.
                    when {
                        it.data.status == "0" -> {
                            mView.showCommunityWelcome(it.data)
                        }
                        it.data.status == "1" -> {
                            val communityName = it.data.communityName
                            mView.showCommunityList(communityName)
                        }
                        else -> {
                            val info = it.data.info
                            mView.showErrorView(info)
                        }
                    }
                } else {
                    mView.showToast(it.msg)
                }
            }
        }
    }
}
