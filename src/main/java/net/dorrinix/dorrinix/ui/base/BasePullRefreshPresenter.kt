/*
 * Wraps a caller-supplied function so that each page load, given the params and the isLoadMore
 * flag, is served by that lambda's Observable instead of a subclass override.
 */
package net.dorrinix.dorrinix.ui.base

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView

/**
 * 实现下拉刷新 和 分页加载
 */
open class BasePullRefreshPresenter<D>(
        view: BasePullRefreshView<D>,
        val loadObservable: (Map<String, String>, Boolean) -> Observable<ResponseDomain<D>>) :
        PullRefreshPresenter<BasePullRefreshView<D>, D>(view) {

    override fun createLoadObservable(params: Map<String, String>, isLoadMore: Boolean): Observable<ResponseDomain<D>> {
        return loadObservable(params, isLoadMore)
    }

}
