/*
 * Contract for the withdrawal screen: report payment method selection, toggle the button, and
 * prompt binding.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.baseui.base.HostView

interface TakeMoneyFragmentView : HostView {
    fun isWeChatSel(): Boolean
    fun takeMoneyButtonEnable(enable: Boolean)
    /**
     * The defaults give the standard prompt text, and callers can pass a different message.
     */
    fun showBindAliPayDialog(msg: String = "您未绑定支付宝,绑定后才可提现！")
    fun showBindWeChatDialog(msg: String = "您未绑定微信,绑定后才可提现！")
}
