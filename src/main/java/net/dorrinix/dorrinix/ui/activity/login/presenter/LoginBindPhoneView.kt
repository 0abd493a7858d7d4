/*
 * Gives the presenter the phone number that code requests use.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.dorrinix.ui.base.view.BaseView

interface LoginBindPhoneView:BaseView {
    val phoneNum: String
}
