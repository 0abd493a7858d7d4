/*
 * Dialog callback that opens this app's system details settings page through the fragment. It uses
 * request code 808, so the result returns to the fragment's onActivityResult. A null package name
 * falls back to a fixed one, and any exception from the launch is silently ignored.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

class NoPermissionSettingsHandler(private val context: Context, private val fragment: MyFragment) : (View) -> Unit {

    override fun invoke(dialog: View) {
        try {
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.parse("package:" + (context.packageName ?: "net.dorrinix.dorrinix"))
            fragment.startActivityForResult(intent, 808)
        } catch (e: Exception) {
        }
    }
}
