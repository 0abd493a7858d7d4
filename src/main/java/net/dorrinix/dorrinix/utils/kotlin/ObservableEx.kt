/*
 * Subscribes RxJava observables for a view. Each Disposable goes to view.addDisposable, and each
 * emission hides the loading view. A ResponseDomain with code -1 or -2 triggers logout in place of
 * onNext. The BaseView overloads all lead to the four-argument version by supplying an empty
 * onComplete, an error toast, or an empty onNext. The HostView overloads lead to the
 * three-argument HostView version. The @JvmName top-level functions give Java the same calls, with
 * the observable as a parameter.
 */
package net.dorrinix.dorrinix.utils.kotlin

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import net.dorrinix.base.cache.AppCache
import net.dorrinix.baseui.base.HostView
import net.dorrinix.dorrinix.PApp
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.login.LoginActivity
import net.dorrinix.dorrinix.ui.base.BaseActivity
import net.dorrinix.dorrinix.ui.base.BaseFragment
import net.dorrinix.dorrinix.ui.base.view.BaseView

fun <T> Observable<T>.subscribeP(view: BaseView, onNext: (T) -> Unit,onError: (Throwable) -> Unit) {
    subscribeP(view, onNext,onError,{})
}

//封装rxjava 订阅监听，登录失效时退出登录并跳转登录页
fun <T> Observable<T>.subscribeP(view: BaseView, onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit) {
    subscribe(object : Observer<T> {
        override fun onSubscribe(d: Disposable) {
            view.addDisposable(d)
        }

        override fun onNext(t: T) {
            view.hideLoadView()
            // On codes -1 and -2 the code shows the server message, clears login in both the
            // application and AppCache, and then opens LoginActivity; onNext is not called.
            if (t is ResponseDomain<*> && (t.code == -1 || t.code == -2)) {
                view.showToast(t.msg)
                PApp.application.loginOut()
                AppCache.getInstance().loginOut()
                // Only a BaseActivity, or a BaseFragment with an activity, opens the login screen;
                // any other view is logged out without changing screen.
                when (view) {
                    is BaseActivity<*> -> LoginActivity.start(view)
                    is BaseFragment<*> -> view.activity?.let { LoginActivity.start(it) }
                }
            } else {
                onNext(t)
            }
        }

        override fun onError(e: Throwable) {
            view.hideLoadView()
            onError.invoke(e)
        }

        override fun onComplete() {
            view.hideLoadView()
            onComplete.invoke()
        }
    })
}

fun <T> Observable<T>.subscribeP(view: BaseView, onNext: (T) -> Unit) {
    subscribeP(view, onNext,{
        // A null message becomes an empty toast.
        view.showToast(it.message?:"")
    })
}

@JvmName("subscribePOf")
fun <T> subscribeP(observable: Observable<T>, view: BaseView, onNext: (T) -> Unit) = observable.subscribeP(view, onNext)

@JvmName("subscribePOf")
fun <T> subscribeP(observable: Observable<T>, view: BaseView, onNext: (T) -> Unit, onError: (Throwable) -> Unit) =
    observable.subscribeP(view, onNext, onError)

@JvmName("subscribePHostOf")
fun <T> subscribeP(observable: Observable<T>, view: HostView, onNext: (T) -> Unit) = observable.subscribeP(view, onNext)

fun <T>Observable<T>.subscribeP(view: BaseView){
    subscribeP(view,{})
}

fun <T> Observable<T>.subscribeP(view: HostView, onNext: (T) -> Unit,onSuberror:(Throwable)->Unit) {
    subscribe(object : Observer<T> {
        // Completion is ignored, and onError here does not hide the loading view; the two-argument
        // HostView overload below does that in its handler.
        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {
            view.addDisposable(d)
        }

        override fun onNext(t: T) {
            view.hideLoadView()
            if (t is ResponseDomain<*> && (t.code == -1 || t.code == -2)) {
                view.showToast(t.msg)
                PApp.application.loginOut()
                AppCache.getInstance().loginOut()
                when (view) {
                    is BaseActivity<*> -> LoginActivity.start(view)
                    is BaseFragment<*> -> view.activity?.let { LoginActivity.start(it) }
                }
            } else {
                onNext(t)
            }
        }

        override fun onError(e: Throwable) {
            onSuberror(e)
        }
    })
}

fun <T>Observable<T>.subscribeP(view:HostView,onNext: (T) -> Unit){
    subscribeP(view,onNext,{
        view.hideLoadView()
        view.showToast(it.message?:"")
    })
}
