/*
 * Gives the pull-refresh base class the paged growth-record request. The base class supplies the
 * query parameters and says whether this is a refresh or a load-more.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.GrowRecordItem
import net.dorrinix.dorrinix.ui.base.PullRefreshPresenter

class GrowRecordPresenter(view: GrowRecordView) :
    PullRefreshPresenter<GrowRecordView, PageResponse<GrowRecordItem>>(view) {

    /**
     * isLoadMore is ignored here, so which page is fetched depends only on what the base class
     * puts into params.
     */
    override fun createLoadObservable(
        params: Map<String, String>,
        isLoadMore: Boolean
    ): Observable<ResponseDomain<PageResponse<GrowRecordItem>>> {
        return NetRequest.request(NetRequest.create(Api::class.java).growRecord(params))
    }
}
