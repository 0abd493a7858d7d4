package net.dorrinix.dorrinix.ui.activity.login.view

import net.dorrinix.dorrinix.ui.base.view.BaseView

/**
 * 验证手机的View
 */
interface VerifyPhoneView : BaseView {
    /**
     * 绑定成功
     */
    fun bindSuccess()
}
