/*
 * Builds paged requests for the prentice list and routes each page into the view. The page counter
 * is the only state shared between calls: a fresh load resets it and each load-more advances it,
 * so pages run 1, 2, 3.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.base.presenter.BaseRecyclerPresenter

class MyPrenticePresenter ( view: MyPrenticeView) : BaseRecyclerPresenter<PageResponse<MyPrenticeItem>, MyPrenticeView>(view) {

    private var page:Int = 1
    override fun onGetData(o: PageResponse<MyPrenticeItem>?) {
        onGetData(o?.list)
    }

    override fun onGetMore(o: PageResponse<MyPrenticeItem>?) {

        onGetMore(o?.list)
    }


    fun onGetMore(data: List<MyPrenticeItem>?) {
        // A null or empty page means there are no further items, so the view is told loading has
        // ended instead of getting an empty update.
        if (data == null || data.isEmpty()) {
            mView.loadMoreEnd()
        } else {
            mView.updateAdapter(data)
        }
    }

    fun onGetData(data: List<MyPrenticeItem>?) {
        // A null list leaves the view untouched, but an empty non-null list still initialises the
        // adapter.
        if (data != null) {
            mView.initAdapter(data)
        }
    }

    override fun getInitObservable(): Observable<ResponseDomain<PageResponse<MyPrenticeItem>>> {
        page = 1
        return NetRequest.createApi(Invite::class.java).getMyPrentice(NetRequest.createParams(hashMapOf("page" to page.toString())))
    }

    override fun getLoadMoreObservable(): Observable<ResponseDomain<PageResponse<MyPrenticeItem>>> {
        // Incremented before the request, so the first load-more after a fresh load asks for page
        // 2.
        page++
        return NetRequest.createApi(Invite::class.java).getMyPrentice(NetRequest.createParams(hashMapOf("page" to page.toString())))
    }

}
