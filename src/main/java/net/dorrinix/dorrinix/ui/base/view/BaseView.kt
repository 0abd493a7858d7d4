/*
 * Common page abilities: messages, empty and loading states, and Rx subscriptions tied to the
 * page.
 */
package net.dorrinix.dorrinix.ui.base.view

import android.view.View
import android.widget.Toast

import io.reactivex.disposables.Disposable

interface BaseView {


    /**
     * Defaults in an interface apply to callers; overrides cannot redeclare them.
     */
    fun showToast(toastMsg: String, length: Int = Toast.LENGTH_SHORT)

    fun showEmptyView(viewEmpty: View?)

    fun showLoadView(loadMsg: String = "")

    fun addDisposable(d: Disposable)

    fun hideLoadView()
}
