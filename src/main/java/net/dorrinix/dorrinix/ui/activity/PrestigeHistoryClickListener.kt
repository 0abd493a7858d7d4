/*
 * Singleton click listener that opens the prestige level history route from any clicked view.
 */
package net.dorrinix.dorrinix.ui.activity

import android.view.View

import net.dorrinix.dorrinix.utils.kotlin.startActivityWithoutHost

internal object PrestigeHistoryClickListener : View.OnClickListener {
    override fun onClick(it: View) {
        // The context comes from the clicked view, so the shared object keeps no state.
        startActivityWithoutHost(it.context, "/app/prestigeLevel/history")
    }
}
