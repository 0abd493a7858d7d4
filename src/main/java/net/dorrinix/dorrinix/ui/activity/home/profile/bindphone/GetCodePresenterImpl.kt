/*
 * Sends the code request and, once it succeeds, shows a once-per-second countdown on the view
 * while the request button stays disabled. The subscription is kept in mCodeDisposable so that
 * onDestroy can dispose it, which also resets the view.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import net.dorrinix.dorrinix.ui.base.presenter.BasePresenterImpl

@Suppress("UNCHECKED_CAST")
abstract class GetCodePresenterImpl<T : GetCodeView>(view: T) : BasePresenterImpl<T>(view),
    GetCodePresenter {
    private var mCodeDisposable: Disposable? = null

    /**
     * Countdown length. intervalRange emits 1 to 99, and count - it turns that into 98 down to 0.
     */
    private var count: Long = 99

    override fun getCode(phone: String?): Disposable {

        (mView as GetCodeView).setGetCodeEnable(false)

        mCodeDisposable = getCodeObservable(phone)
            .filter {
                if (!it.isSuccess)
                    (mView as GetCodeView).setGetCodeEnable(true)
                (mView as GetCodeView).showToast(it.msg)
                it.isSuccess
            }
            .flatMap {
                Observable.intervalRange(
                    1,
                    count,
                    0,
                    1,
                    TimeUnit.SECONDS
                )
            }
            .map {
                (count - it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose {
                (mView as GetCodeView).codeViewRest()
            }
            .subscribe({
                (mView as GetCodeView).setCountText(it)
            }, {
                (mView as GetCodeView).codeViewRest()
                (mView as GetCodeView).setGetCodeEnable(true)
            }, {
                (mView as GetCodeView).setGetCodeEnable(true)
                (mView as GetCodeView).codeViewRest()
            })

        return mCodeDisposable!!
    }

    override fun onDestroy() {
        super.onDestroy()
        clearDisposed()
    }

    /**
     * Disposing runs the doOnDispose reset. Nothing happens if there is no subscription or it has
     * already ended.
     */
    protected fun clearDisposed() {
        if (mCodeDisposable != null && !mCodeDisposable!!.isDisposed)
            mCodeDisposable!!.dispose()
    }
}
