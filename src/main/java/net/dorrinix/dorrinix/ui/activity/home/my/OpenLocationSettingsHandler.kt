/*
 * Dialog button callback that opens the system location source settings through the listener's
 * fragment. An exception from starting the activity, such as no app handling the intent, is
 * swallowed.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Intent
import android.provider.Settings
import android.view.View

class OpenLocationSettingsHandler(private val listener: LocationClickListener) : (View) -> Unit {

    override fun invoke(dialog: View) {
        // 转到手机设置界面，用户设置GPS
        val gpsIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        try {
            listener.fragment.startActivity(gpsIntent)
        } catch (e: Exception) {
        }
    }
}
