/*
 * A shared no-op used as the cancel action of the exchange dialog, so cancelling triggers nothing
 * further.
 */
package net.dorrinix.dorrinix.ui.gold

import android.view.View

/**
 * 取消兑换
 */
internal object ExchangeCancelCallback : (View?) -> Unit {

    override fun invoke(p1: View?) {

    }
}
