/*
 * On destroy, this activity clears its web view's resources before the superclass teardown runs.
 */
package net.dorrinix.dorrinix.ui.base

import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.ui.base.presenter.BasePresenter

abstract class BaseWebActivity<T : BasePresenter> : BaseActivity<T>() {

    abstract fun getWebView(): SZWebView?

    override fun onDestroy() {
        getWebView()?.clearResource()
        super.onDestroy()
    }
}
