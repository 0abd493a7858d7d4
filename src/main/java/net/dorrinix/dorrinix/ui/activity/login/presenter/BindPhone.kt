/*
 * Request body holding the phone number and verification code for binding.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.dorrinix.http.RequestDomain

/**
 * 绑定手机号
 */
class BindPhone : RequestDomain() {
    var code = ""
    var phone = ""
}
