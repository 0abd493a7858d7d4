package net.dorrinix.dorrinix.ui.activity.message.presenter

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.message.MessageApi
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter

/**
 * Personal messages load as a single page. getLoadMoreObservable returns null, so loadMore never
 * sends a request.
 */
class MessagePersonalPresenter(view: BaseMessageView) : BaseRecyclerPresenter<Map<String, List<MessageItemDomain>>, BaseMessageView>(view) {
    override fun onGetMore(data: Map<String, List<MessageItemDomain>>?) {

    }

    /**
     * A null body is ignored. A missing "list" key still calls initAdapter, with null.
     */
    override fun onGetData(data: Map<String, List<MessageItemDomain>>?) {
        data?.let {
            mView?.initAdapter(it["list"])
        }
    }

    override fun getInitObservable(): Observable<ResponseDomain<Map<String, List<MessageItemDomain>>>> {
        // The body is a fresh RequestDomain().build(), unlike the platform presenter's
        // NetRequest.createParams().
        return NetRequest.createApi(MessageApi::class.java).getPersonalMessage(RequestDomain().build())
    }

    override fun getLoadMoreObservable(): Observable<ResponseDomain<Map<String, List<MessageItemDomain>>>>? {
        return null
    }
}
