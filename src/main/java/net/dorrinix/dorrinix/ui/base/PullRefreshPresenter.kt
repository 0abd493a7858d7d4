/*
 * Pages list data from an Observable that subclasses supply, keeps a page number and a running
 * item count, and reports results to a BasePullRefreshView. loadInit resets the state and fetches
 * the first page. load runs the request on the io scheduler and handles the result on the main
 * thread. It closes the layout's indicator, passes the data to updateAdapter and then moves the
 * page forward. After that it chooses one of three outcomes: no more data, the empty view, or
 * another loadMore when the view says the screen is not yet full. createParams reads the current
 * page, so page changes only after a response.
 */
package net.dorrinix.dorrinix.ui.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl
import net.dorrinix.dorrinix.ui.base.view.BasePullRefreshView
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

abstract class PullRefreshPresenter<V : BasePullRefreshView<D>, D>(view: V) :
    BasePresenterImpl<V>(view) {

    /**
     * This counts the items received since the last loadInit, and fullScreen uses it to decide
     * whether to chain another page.
     */
    var totalCount = 0
    var page = 1
    open var limit = 20

    open fun loadInit(pullRefresh: RefreshLayout) {
        page = 1
        totalCount = 0
        // The no-more flag from an earlier list must be cleared, or load-more would stay blocked
        // after a refresh.
        pullRefresh.setNoMoreData(false)
        load(false, pullRefresh)
    }

    private fun load(loadMore: Boolean, pullRefresh: RefreshLayout) {
        createLoadObservable(createParams(), loadMore)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(mView, onNext = {
                if (loadMore) {
                    // The indicator is closed before the success check, so it stops spinning even
                    // when the response failed.
                    pullRefresh.finishLoadMore(true)
                } else {
                    pullRefresh.finishRefresh(true)
                }
                if (it.isSuccess) {
                    val data = it.data
                    if (data != null) {
                        mView.updateAdapter(data, loadMore, pullRefresh)
                        if (data is PageResponse<*>) {
                            if (data.currPage == null) {
                                page++
                            } else {
                                // When currPage is present, the next page follows the server's
                                // page: currPage "3" sets page to 4. Without currPage, page simply
                                // increments.
                                page = (data.currPage ?: page.toString()).toInt() + 1
                            }
                            totalCount += data.list.size
                            if (data.list.isEmpty()) {
                                if (loadMore) {
                                    mView.noMoreData(pullRefresh)
                                } else {
                                    mView.shoEmptyView(pullRefresh)
                                }
                            } else {
                                if (!mView.fullScreen(totalCount)) {
                                    loadMore(pullRefresh)
                                }
                            }
                        } else if (data is List<*>) {
                            // A plain list carries no page information, so the page number always
                            // moves up by one.
                            page++
                            totalCount += data.size
                            if (data.isEmpty()) {
                                if (loadMore) {
                                    mView.noMoreData(pullRefresh)
                                } else {
                                    mView.shoEmptyView(pullRefresh)
                                }
                            } else {
                                if (!mView.fullScreen(totalCount)) {
                                    loadMore(pullRefresh)
                                }
                            }
                        }
                    } else {
                        if (loadMore) {
                            // For a load-more, null data is treated as the end of the list.
                            pullRefresh.setNoMoreData(true)
                            mView.noMoreData(pullRefresh)
                        } else {
                            mView.shoEmptyView(pullRefresh)
                        }
                    }
                } else {
                    // A failed response only shows its message, and page and totalCount stay as
                    // they were.
                    mView.showToast(it.msg)
                }
            }, onError = {
                if (!loadMore) {
                    // On error, a refresh is closed as successful, while finishLoadMore is called
                    // with false in both cases.
                    pullRefresh.finishRefresh(true)
                }
                pullRefresh.finishLoadMore(false)
                mView.showToast(it.message ?: "")
            })
    }

    /**
     * On a SmartRefreshLayout, this reads the private mEnableLoadMore field and loads only if it
     * is true. If the reflection throws, nothing loads. Any other RefreshLayout loads without a
     * check.
     */
    open fun loadMore(pullRefresh: RefreshLayout) {
        if (pullRefresh is SmartRefreshLayout) {
            // Only load more when load-more is enabled on the layout
            try {
                val filed = SmartRefreshLayout::class.java.getDeclaredField("mEnableLoadMore")
                filed.isAccessible = true
                val result = filed.getBoolean(pullRefresh)
                if (result)
                load(true, pullRefresh)
            } catch (e: Exception) {
            }
        } else {
            load(true, pullRefresh)
        }
    }

    /**
     * Subclasses build the request from the given params, and isLoadMore tells them whether this
     * is a refresh or a load-more.
     */
    abstract fun createLoadObservable(
        params: Map<String, String>,
        isLoadMore: Boolean = false
    ): Observable<ResponseDomain<D>>

    open fun createParams(): HashMap<String, String> {
        // For example, page 2 with the default limit gives page = "2" and limit = "20".
        return paramsOf("page" to page.toString(), "limit" to limit.toString())
    }
}
