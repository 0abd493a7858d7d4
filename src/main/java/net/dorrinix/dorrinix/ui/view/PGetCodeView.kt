/*
 * A text view that works as a verification-code button: once given a request observable, it fires
 * the request and shows a once-per-second countdown, staying disabled until the countdown ends.
 * The isGetCode flag and the setEnabled override work together so that nothing can re-enable the
 * view mid-countdown. The timer and the request share one CompositeDisposable, which detaching
 * clears.
 */
package net.dorrinix.dorrinix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import net.dorrinix.dorrinix.http.PRequest
import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.utils.kotlin.showDebugToast
import net.dorrinix.dorrinix.utils.kotlin.showToast

class PGetCodeView : TextView {
    private var isGetCode = false//是否正在获取验证码
    private var mCodeObservable: Observable<ResultDomain<Any>>? = null
    private var disposable = CompositeDisposable()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun startGetCode() {
        // setGetCodeObservable must have been called first; otherwise only a debug toast is shown
        // and nothing starts.
        if (mCodeObservable == null) {
            context.showDebugToast("注意调用setGetCodeObservable")
            return
        }

        // interval emits 0, 1, 2… one second apart starting immediately, and take(99) stops after
        // 99 values, so the countdown lasts about 98 seconds.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(COUNT)
                .doOnSubscribe {
                    // The flag is set before any re-enable can happen, so the setEnabled override
                    // blocks enabling until the countdown finishes or fails.
                    isGetCode = true
                    disposable.add(it)//开始计时时，添加到管理器
                    this@PGetCodeView.isEnabled = false
                    // The request is subscribed inside the timer's subscribe hook, so the request
                    // and the countdown start together; on success the server message is toasted.
                    PRequest.request(mCodeObservable!!)
                            .doOnSubscribe {
                                disposable.add(it)//请求也添加到管理器
                            }.subscribe({
                                context.showToast(it.msg)
                            }, {

                            })
                }
                .map {
                    // Turns elapsed ticks into remaining seconds, e.g. tick 0 → 99 and tick 98 →
                    // 1.
                    COUNT - it
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe)
    }

    val COUNT: Long = 99

    /**
     * Shared observer that renders each remaining value as the button label and restores the idle
     * label on completion or error.
     */
    val subscribe = object : Observer<Long> {
        override fun onSubscribe(d: Disposable) {
            isEnabled = false
        }

        override fun onNext(t: Long) {
            text = "$t s 后获取"
        }

        override fun onError(e: Throwable) {
            // The flag is cleared before isEnabled = true, otherwise the setEnabled override would
            // drop the re-enable.
            isGetCode = false
            text = "获取验证码"
            isEnabled = true
        }

        override fun onComplete() {
            isGetCode = false
            text = "获取验证码"
            isEnabled = true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        // Requests to enable are ignored while a countdown runs; disabling always passes through.
        if (enabled && isGetCode) {
            return
        }
        super.setEnabled(enabled)
    }

    /**
     * Each call replaces the stored observable and immediately starts a request and a countdown.
     */
    fun setGetCodeObservable(codeObservable: Observable<ResultDomain<Any>>) {
        mCodeObservable = codeObservable
        startGetCode()
    }

    override fun onDetachedFromWindow() {
        // Disposes both the timer and the request subscriptions, so neither calls back into a
        // detached view.
        disposable.clear()
        // The countdown cannot finish once cleared, so restore the idle state for a later attach.
        isGetCode = false
        text = "获取验证码"
        isEnabled = true
        super.onDetachedFromWindow()
    }
}
