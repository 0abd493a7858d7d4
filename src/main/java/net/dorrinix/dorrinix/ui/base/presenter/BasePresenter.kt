/*
 * Lifecycle callbacks a presenter receives from its page.
 */
package net.dorrinix.dorrinix.ui.base.presenter

interface BasePresenter {


    fun onResume()

    fun onDestroy()
}
