/*
 * Shared paging flow for task-list screens: subclasses build the first-page and next-page
 * requests, and this class sends them through PRequest and updates the TaskView. Each successful
 * response saves its start cursor and lastTaskStatus before its list reaches the view, so the next
 * loadMore builds on them. loadInitData resets the cursors to restart from the first page.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.presenter

import android.text.TextUtils
import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.http.TDSimpleObservable
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.TaskContent
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

abstract class TaskListBasePresenter(view: TaskView) : BasePresenterImpl<TaskView>(view) {

    /**
     * Paging cursor from the last response; null or empty makes loadMore end paging without a
     * request.
     */
    var start: String? = "0"
    var lastTaskStatus:String = "0"
    var lastTaskDatetime: String = "0"

    abstract fun getInitObservable(): Observable<ResultDomain<TaskContent>>

    abstract fun getLoadMoreObservable(): Observable<ResultDomain<TaskContent>>

    fun loadInitData() {
        // Reset before getInitObservable runs, since subclass builders read these fields.
        start = "0"
        lastTaskDatetime = "0"
        mView.setLoadMoreEnable()
        PRequest.request(getInitObservable())
                .filter {
                    // A failed response stops here after showing the empty view; a successful one
                    // saves the cursors first.
                    if (!it.isSuccess()) {
                        mView.showEmptyView()
                        mView.loadFinished()
                    } else {
                        start = it.data.start
                        lastTaskStatus = it.data.lastTaskStatus?:"0"
                    }
                    it.isSuccess()
                }
                .map { it.data.list }
                .filter {
                    // An empty first page shows the empty view instead of calling setAdapter.
                    if (it.isEmpty()){
                        mView.loadFinished()
                        mView.showEmptyView()
                    }
                    it.isNotEmpty()
                }
                .subscribe(object : TDSimpleObservable<List<ItemDomain>?>(mView) {
                    override fun next(t: List<ItemDomain>?) {
                        mView.loadFinished()
                        mView.setAdapter(t!!)
                    }
                })
    }

    fun loadMore() {
        // An empty start means the server has no further pages
        if (TextUtils.isEmpty(start)) {
            mView.loadMoreEnd()
            return
        }
        PRequest.request(getLoadMoreObservable())
                .filter {
                    // Failure appends nothing; success saves the cursor, so an empty start makes
                    // the next loadMore stop at once.
                    if (!it.isSuccess()) {
                        mView.loadMoreFailed()
                    } else {
                        start = it.data.start
                        lastTaskStatus = it.data.lastTaskStatus?:"0"
                    }
                    it.isSuccess()
                }
                .map { it.data.list }
                .subscribe(object : TDSimpleObservable<List<ItemDomain>>(mView) {
                    override fun next(t: List<ItemDomain>) {
                        if (t.isEmpty()) mView.loadMoreEnd()
                        else
                            mView.loadMoreSuccess(t)
                    }
                })
    }


}
