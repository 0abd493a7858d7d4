/*
 * Callbacks for phone verification that branch on whether the user already has base info.
 */
package net.dorrinix.dorrinix.ui.activity.login.view

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface VerifyPhoneActivityView : BaseView {

    /*如果没有用户信息*/
    fun noBaseInfo()

    /*如果有用户信息*/
    fun haveBaseInfo()
}
