/*
 * On click, opens the forgot-password route from the withdrawal screen, passing the fixed title
 * string as the title query parameter.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

class ForgetPasswordClick(private val activity: TakeMoneyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        startActivityWithoutHost(activity, String.format("/main/forget/password?title=%s", "重置提现密码"))
    }
}
