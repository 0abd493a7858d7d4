/*
 * Extends BaseView with the host activity that the auth SDK needs and with callbacks for the bind
 * result.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile.bindali

import android.app.Activity

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface BindAliPayView : BaseView {

    val activity: Activity?

    fun bindSuccess()

    /**
     * The default body is empty, so implementers override it only when they show bind status.
     */
    fun isBindALiPay(isBind: Boolean, nikeName: String) {}
}
