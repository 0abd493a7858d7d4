/*
 * Provides a reusable countdown for SMS-code buttons. An implementer supplies the request through
 * codeObservable and the length through count. getCode runs the request and then ticks the button
 * label once a second. The button is disabled while a request or countdown is active and is
 * re-enabled when the stream ends.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindphone

import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.utils.kotlin.format
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

interface CountDownCodeView<T> {
    /**
     * getCodeFiled receives failed responses, and by default it toasts the server message.
     */
    fun getCode(tvCodeView: TextView, baseView: BaseView, getCodeFiled: (ResponseDomain<T>) -> Unit = { baseView.showToast(it.msg) }) {
        tvCodeView.isEnabled = false
        tvCodeView.text = tvCodeView.resources.format(R.string.get_code_ing)
        // The TextView's tag is handed to codeObservable, so the request can depend on which
        // button was pressed.
        val observable = codeObservable(tvCodeView.tag).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    if (!it.isSuccess()) {
                        getCodeFiled(it)
                        tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                        tvCodeView.isEnabled = true
                    }
                    it.isSuccess()
                }.flatMap { Observable.intervalRange(1, count, 0, 1, TimeUnit.SECONDS) }
                .observeOn(AndroidSchedulers.mainThread())
                .map { count - it }
                .doOnNext {
                    // Shows count - n for n from 1 to count, so with count 60 the label reads 59
                    // down to 0.
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code_countdown, it)
                }
                .doOnTerminate {
                    tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
                    tvCodeView.isEnabled = true
                }
        observable.subscribeP(baseView) {
        }
    }

    fun codeObservable(tag: Any? = null): Observable<ResponseDomain<T>>
    var count: Long
}
