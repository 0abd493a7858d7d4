package net.dorrinix.dorrinix.ui.activity.home.my.integral

import net.dorrinix.dorrinix.db.ProfileApi
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.IntegralDetailItem
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class IntegralDetailPresenter(view: IntegralDetailView) : BasePresenterImpl<IntegralDetailView>(view) {

    /**
     * Last page loaded; a load-more asks for the next one, so the first request asks for page 1.
     */
    private var page = 0

    fun load(loadMore: Boolean) {
        // A refresh restarts from page 1. The page advances only when the response succeeds.
        val requested = if (loadMore) page + 1 else 1
        subscribeP(NetRequest.request(NetRequest.create(ProfileApi::class.java).getIntegralDetail(getParams(requested))), mView) {
            mView.closeRefresh()

            if (it.isSuccess) {
                page = requested
                // A missing or empty list ends paging; a failed response only closes the refresh.
                if (it.data?.list == null || it.data.list.isEmpty()) {
                    mView.noMoreData()
                } else {
                    mView.addData(it.data.list, loadMore)
                }
            }
        }
    }

    private fun getParams(page: Int): HashMap<String, String> {
        return paramsOf("page" to page.toString(), "limit" to "20")
    }
}
