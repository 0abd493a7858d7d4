/*
 * Contract a login screen implements so callers can report login results, ask for phone binding or
 * profile setup, navigate, and read the entered phone numbers.
 */
package net.dorrinix.dorrinix.ui.activity.login.view

import net.dorrinix.dorrinix.manager.LoginUserProfile
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface LoginView : BaseView {
    fun loginSuccess(content: LoginUserProfile)
    fun bindPhone(content: LoginUserProfile, newUser: Boolean)
    fun showBindProfilePage()
    fun toMainPage()
    fun getBindPhoneNum(): String
    fun getLoginPhoneNum(): String
}
