/*
 * Loads personal messages in a single request. BaseRecyclerPresenter.loadInit subscribes to
 * getInitObservable, and onGetData forwards the page's list to the view. Paging is off, because
 * getLoadMoreObservable returns null and loadMore then returns early, so onGetMore is not called
 * from the base class.
 */
package net.dorrinix.dorrinix.ui.activity.message.presenter

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.message.MessageApi
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter

class MessagePersonalPresenter(view: BaseMessageView) : BaseRecyclerPresenter<PageResponse<MessageItemDomain>, BaseMessageView>(view) {
    override fun onGetMore(data: PageResponse<MessageItemDomain>?) {

    }

    override fun onGetData(data: PageResponse<MessageItemDomain>?) {
        // A null response body leaves the list as it was.
        data?.let {
            mView?.initAdapter(it.list)
        }
    }

    override fun getInitObservable(): Observable<ResponseDomain<PageResponse<MessageItemDomain>>> {
        // The request body is a RequestDomain with no fields set here.
        return NetRequest.createApi(MessageApi::class.java).getPersonalMessage(RequestDomain().build<RequestDomain>())
    }

    override fun getLoadMoreObservable(): Observable<ResponseDomain<PageResponse<MessageItemDomain>>>? {
        return null
    }
}
