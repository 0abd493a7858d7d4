/*
 * Default presenter holding its view, with empty lifecycle callbacks for subclasses to override.
 */
package net.dorrinix.dorrinix.ui.base.presenter

import net.dorrinix.dorrinix.ui.base.view.BaseView

open class BasePresenterImpl<V : BaseView>( val mView: V) : BasePresenter {

    /**
     * The property mView already produces a JVM getter named getMView, so this function needs
     * another JVM name to avoid a clash.
     */
    @JvmName("mViewOf")
    fun getMView(): V = mView


    override fun onResume() {
    }

    override fun onDestroy() {
    }


}
