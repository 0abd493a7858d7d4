/*
 * Handles a click that needs location. When location services are on, it collects the fine and
 * coarse location permissions not yet granted. It then either asks the fragment to request them or
 * calls the fragment's onPermission directly. When location services are off, it shows a dialog
 * whose right button opens the system location settings through OpenLocationSettingsHandler and
 * whose left button does nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.content.ContextCompat

import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.utils.kotlin.isLocationEnable

class LocationClickListener(val fragment: MyFragment) : View.OnClickListener {

    override fun onClick(it: View) {
        // 判断定位服务
        if (it.context.isLocationEnable()) {
            val lackedPermission = arrayListOf<String>()
            if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(it.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            // Runtime permission requests exist only from Android M, so below that, or when
            // nothing is lacking, onPermission runs at once. Otherwise the answer comes back to
            // the fragment's onRequestPermissionsResult with request code 12181.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && lackedPermission.isNotEmpty()) {
                fragment.requestPermissions(lackedPermission.toTypedArray(), 12181)
            } else {
                fragment.onPermission()
            }
        } else {
            CommonDialog.Builder(it.context)
                    .setMessage("获取您的地理位置，能够为您提供更多附近的任务")
                    .setLeftButton("稍后开启") { dialog -> dialog?.let(LaterDialogHandler) }
                    .setRightButton("去开启") { dialog -> dialog?.let(OpenLocationSettingsHandler(this)) }
                    .show()
        }
    }
}
