/*
 * Contract for screens that show loading views and toasts and collect RxJava Disposables.
 */
package net.dorrinix.baseui.base

import io.reactivex.disposables.Disposable

interface HostView {

    fun showLoadView(msg:String = "")

    fun hideLoadView()

    fun showToast(msg: String)

    fun addDisposable(d: Disposable)
}
