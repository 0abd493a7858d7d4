/*
 * A template for list presenters. Subclasses supply the initial and load-more observables plus
 * their handlers. loadInit and loadMore run each observable through NetRequest.request with a
 * TDSimpleObservable. The initial load hides the loading view on both success and error before
 * handing data on.
 */
package net.dorrinix.dorrinix.ui.base.presenter

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.base.view.BaseRecyclerView

abstract class BaseRecyclerPresenter<D, V : BaseRecyclerView>(val view: V) : BasePresenterImpl<V>(view) {

    abstract fun getInitObservable(): Observable<ResponseDomain<D>>

    abstract fun getLoadMoreObservable(): Observable<ResponseDomain<D>>?

    abstract fun onGetData(data: D?)

    abstract fun onGetMore(data: D?)

    fun loadInit() {
        val observable = getInitObservable()
        // The observer is built with the constructor's view, while callbacks reach the screen
        // through mView.
        NetRequest.request(observable).subscribe(object : TDSimpleObservable<ResponseDomain<out D>>(view) {
            override fun onError(e: Throwable) {
                mView?.hideLoadView()
                // After the loading view is hidden, the base error handling still runs.
                super.onError(e)
            }

            override fun next(t: ResponseDomain<out D>) {
                mView?.hideLoadView()
                onGetData(t.data)
            }
        })
    }

    fun loadMore() {
        val observable = getLoadMoreObservable()
        // A subclass returns null here to turn paging off. No request is made and the view is not
        // touched.
        if (observable == null) {
            return
        }
        NetRequest.request(observable).subscribe(object : TDSimpleObservable<ResponseDomain<out D>>(view) {
            override fun onError(e: Throwable) {
                // Only load-more failures notify the view this way. Success does not hide any
                // loading view.
                mView?.loadMoreError()
                super.onError(e)
            }

            override fun next(t: ResponseDomain<out D>) {
                onGetMore(t.data)
            }
        })
    }
}
