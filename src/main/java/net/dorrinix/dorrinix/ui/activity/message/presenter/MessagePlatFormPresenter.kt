package net.dorrinix.dorrinix.ui.activity.message.presenter

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.message.MessageApi
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter

/**
 * Platform messages load as a single page. A null load-more observable turns paging off.
 */
class MessagePlatFormPresenter(view: BaseMessageView) : BaseRecyclerPresenter<Map<String, List<MessageItemDomain>>, BaseMessageView>(view) {
    override fun onGetMore(data: Map<String, List<MessageItemDomain>>?) {
    }

    override fun onGetData(data: Map<String, List<MessageItemDomain>>?) {
        // A missing "list" key reaches initAdapter as null. A null body is skipped.
        data?.let {
            mView?.initAdapter(it["list"])
        }
    }

    override fun getInitObservable(): Observable<ResponseDomain<Map<String, List<MessageItemDomain>>>> {
        // Params come from NetRequest.createParams(), not an empty RequestDomain.
        return NetRequest.createApi(MessageApi::class.java).getPlatFormMessage(NetRequest.createParams())
    }

    override fun getLoadMoreObservable(): Observable<ResponseDomain<Map<String, List<MessageItemDomain>>>>? {
        return null
    }
}
