/*
 * Base presenter that fetches a community post's detail by post id and type after showing the
 * loading view. A successful response with data goes to the subclass through onLoadSuccess, and
 * any other response shows its message as a toast.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

abstract class CommunityBasePresenter<V : BaseView>(view: V) : BasePresenterImpl<V>(view) {

    fun loadData(postId: String, type: String) {
        mView.showLoadView()
        NetRequest.request(NetRequest.create(Api::class.java).communityDetail(paramsOf("postId" to postId, "type" to type)))
            .subscribeP(mView) {
                // Both conditions are required, so a response marked successful but carrying null
                // data also falls to the toast branch.
                if (it.isSuccess && it.data != null) {
                    onLoadSuccess(it.data!!)
                } else {
                    mView.showToast(it.msg)
                }
            }
    }

    /**
     * Called only with non-null data, so implementations need no null checks of their own.
     */
    abstract fun onLoadSuccess(data: CommunityData)
}
