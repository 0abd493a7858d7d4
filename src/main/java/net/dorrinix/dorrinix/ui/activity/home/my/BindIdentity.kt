/*
 * Callback an identity screen calls once verification succeeds.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

interface BindIdentity {

    /**
     * 身份认证成功刷新上一个页面
     */
    fun bindIdentitySuccess()

}
