/*
 * Stateless click listener that opens the "/app/prestigeLevel" route from the clicked view's
 * context through startActivityWithoutHost.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

object PrestigeLevelClickListener: View.OnClickListener {
    override fun onClick(it: View) {
        it.context.startActivityWithoutHost("/app/prestigeLevel")
    }
}
