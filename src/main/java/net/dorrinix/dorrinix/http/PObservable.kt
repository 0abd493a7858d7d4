/*
 * RxJava Observer tied to a BaseView. Each subscription is handed to the view through
 * addDisposable, and the load view is hidden on completion and on error. Subclasses that override
 * onError must call super, or the load view stays on screen.
 */
package net.dorrinix.dorrinix.http

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import net.dorrinix.dorrinix.ui.base.view.BaseView

/**
 * 带加载窗的观察者
 */
abstract class PObservable<T>(private val mView: BaseView) : Observer<T> {

    override fun onSubscribe(d: Disposable) {
        mView.addDisposable(d)
    }

    override fun onComplete() {
        mView.hideLoadView()
    }

    override fun onError(e: Throwable) {
        mView.hideLoadView()
    }
}
