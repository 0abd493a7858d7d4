/*
 * Request body for WeChat user data. Every profile field is a string that defaults to empty, and
 * device_token is read from BaseModule when each instance is created.
 */
package net.dorrinix.dorrinix.ui.activity.login.presenter

import net.dorrinix.base.BaseModule
import net.dorrinix.dorrinix.http.RequestDomain

class WeChatData : RequestDomain() {
    /**
     * 微信用户唯一标示
     */
    var unionid = ""
    /**
     * 微信openid
     */
    var appOpenid = ""
    /**
     * 昵称
     */
    var nickname = ""
    /**
     * 头像网址
     */
    var head_img_url = ""
    /**
     * Sex and location fields stay empty strings unless the caller sets them.
     */
    var sex = ""
    var province = ""
    var city = ""
    var country = ""
    /**
     * device_token
     */
    var device_token = BaseModule.getInstance().aliDeviceToken
}
