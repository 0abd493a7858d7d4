/*
 * Loads platform messages the same way as the personal presenter. It differs only in the endpoint
 * and in taking its parameters from NetRequest.createParams(). Returning null for the load-more
 * observable makes loadMore a no-op.
 */
package net.dorrinix.dorrinix.ui.activity.message.presenter

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.message.MessageApi
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter

class MessagePlatFormPresenter(view: BaseMessageView) : BaseRecyclerPresenter<PageResponse<MessageItemDomain>, BaseMessageView>(view) {
    override fun onGetMore(data: PageResponse<MessageItemDomain>?) {
    }

    override fun onGetData(data: PageResponse<MessageItemDomain>?) {
        // A null page skips the view update. A non-null page passes its list through, possibly
        // null.
        data?.let {
            mView?.initAdapter(it.list)
        }
    }

    override fun getInitObservable(): Observable<ResponseDomain<PageResponse<MessageItemDomain>>> {
        return NetRequest.createApi(MessageApi::class.java).getPlatFormMessage(NetRequest.createParams())
    }

    override fun getLoadMoreObservable(): Observable<ResponseDomain<PageResponse<MessageItemDomain>>>? {
        return null
    }
}
