/*
 * The confirm action of the exchange dialog. It runs the pay check with the goods data held by the
 * listener that opened the dialog.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View

/**
 * 确认兑换
 */
internal class ExchangeConfirmCallback(private val outer: ExchangeClickListener) : (View?) -> Unit {
    override fun invoke(p1: View?) {
        outer.activity.checkPay(outer.data)
    }
}
