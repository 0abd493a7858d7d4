/*
 * Text holder whose lateinit fields throw if read before they are assigned.
 */
package net.dorrinix.dorrinix.ui.activity.home.domain

class TakePageInfoDomain {

    lateinit var alipayDesc: String
    lateinit var alipayTips: String
    lateinit var wechatDesc: String
    lateinit var wechatTips: String
}
