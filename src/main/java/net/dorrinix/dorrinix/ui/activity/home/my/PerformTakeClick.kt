/*
 * Forwards a click on any view to the withdrawal screen's tvTake button, so that button's current
 * listener runs.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import kotlinx.android.synthetic.main.activity_take_money.*

class PerformTakeClick(private val activity: TakeMoneyActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        activity.tvTake.performClick()
    }
}
