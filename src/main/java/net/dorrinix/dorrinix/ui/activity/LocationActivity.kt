/*
 * Checks that location services are on and location permissions are granted, then fetches the
 * current location and lets the user pick a place, returned to the caller as the "keyLocation"
 * extra with RESULT_OK. initView runs the check once when the screen opens (request code 12182)
 * and again on each tap of tvSubmit or tvReload (12181). onRequestPermissionsResult sends both
 * codes to onPermission or noPermission. onPermission swaps the error layout for the location
 * layout and starts loadLocation, whose success callback shows the address and calls updateFlex to
 * build the list of nearby names.
 */
package net.dorrinix.dorrinix.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.activity_location.*

import net.dorrinix.base.postMain
import net.dorrinix.baseui.base.UIBaseActivity
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.dialog.CommonDialog
import net.dorrinix.dorrinix.utils.LocationUtil
import net.dorrinix.dorrinix.utils.kotlin.isLocationEnable
import net.dorrinix.dorrinix.utils.kotlin.subscribeP

class LocationActivity : UIBaseActivity() {

    companion object {
        /**
         * Launches through the fragment so the result is delivered to that fragment's
         * onActivityResult under requestCode.
         */
        fun start(fragment: Fragment) {
            val starter = Intent(fragment.context, LocationActivity::class.java)
            fragment.startActivityForResult(starter, requestCode)
        }

        /**
         * Callers compare the returned request code against this value to recognise the picked
         * location.
         */
        const val requestCode = 1218
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.activity_location
    }

    override fun initView(intent: Intent) {
        setTitleBar("位置信息")
        // Reload taps are routed through the submit listener, so both buttons share one check
        // path.
        tvReload.setOnClickListener { tvSubmit.performClick() }
        tvSubmit.setOnClickListener {
            if (isLocationEnable()) {
                // Collects only the permissions not yet granted; when both are granted the list
                // stays empty and the location loads straight away.
                val lackedPermission =
                    ArrayList<String>()
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
                }
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                }
                // Runtime permission requests exist only from API 23; below that, onPermission is
                // called whatever the list holds.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (lackedPermission.isNotEmpty()) {
                        // Code 12181 marks a request the user started by tapping; a denial here
                        // also brings up the dialog that leads to the app settings.
                        ActivityCompat.requestPermissions(
                            this,
                            lackedPermission.toTypedArray(), 12181
                        )
                    } else onPermission()
                } else onPermission()
            } else {
                // Location services are off: offer to open the system location settings
                CommonDialog.Builder(this)
                    .setMessage("获取您的地理位置，能够为您提供更多附近的任务")
                    .setLeftButton("稍后开启", null, {})
                    .setRightButton("去开启", null) {
                        val gpsIntent =
                            Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                        // If no activity handles the settings intent, the exception is swallowed
                        // and the tap does nothing.
                        try {
                            startActivity(gpsIntent)
                        } catch (ex: java.lang.Exception) {
                        }
                    }
                    .show()
            }

        }
        // The same check runs once on opening, but with code 12182, and it shows the error layout
        // instead of a dialog when location services are off.
        if (isLocationEnable()) {
            val lackedPermission =
                ArrayList<String>()
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                lackedPermission.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lackedPermission.isNotEmpty()) {
                    ActivityCompat.requestPermissions(
                        this, lackedPermission.toTypedArray(),
                        12182
                    )
                } else onPermission()
            } else onPermission()
        } else noPermission()

    }

    private fun showNoGpsView() {
        llGpsError.visibility = View.VISIBLE
        llLocation.visibility = View.GONE
    }

    /**
     * An empty results array, which can arrive when the request is interrupted, counts as not
     * granted, as does any single denied entry.
     */
    private fun hasAllPermissionsGranted(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) {
            return false
        }
        for (grantResult in grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false
            }
        }
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A denial shows the error layout and offers to open this app's system details page.
            12181 ->                 // 位置信息权限
                if (hasAllPermissionsGranted(grantResults)) {
                    onPermission()
                } else {
                    noPermission()
                    CommonDialog.Builder(this)
                        .setMessage("获取您的地理位置，能够为您提供更多附近的任务")
                        .setLeftButton("稍后开启", null, {})
                        .setRightButton("去开启", null) { dialog ->
                            try {
                                val intent = Intent()
                                // The page is built from this app's own package name, where the
                                // user can grant the permission by hand.
                                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                val uri =
                                    Uri.parse("package:$packageName")
                                intent.data = uri
                                startActivityForResult(intent, 808)

                            } catch (ex: java.lang.Exception) {

                            }
                        }
                        .show()
                }
            // A denial on the opening check only shows the error layout, without a dialog.
            12182 -> if (hasAllPermissionsGranted(grantResults)) {
                onPermission()
            } else {
                noPermission()
            }
        }
    }

    private fun noPermission() {
        showNoGpsView()
    }

    fun onPermission() {
        llGpsError.visibility = View.GONE
        llLocation.visibility = View.VISIBLE
        loadLocation()
    }

    /**
     * A null or empty list returns early and leaves the nearby section as it was. Otherwise old
     * entries are removed first, so repeated loads do not pile up, and blank names are skipped.
     */
    fun updateFlex(list: List<String>?) {
        if (list.isNullOrEmpty()) return
        tvAroundTitle.visibility = View.VISIBLE
        flexAround.visibility = View.VISIBLE
        flexAround.removeAllViews()
        list.filter { it.isNotEmpty() }.forEach {
            val layout =
                layoutInflater.inflate(R.layout.item_location, flexAround, false)
            layout.findViewById<TextView>(R.id.tvLocation)
                .also { textView -> textView.text = it }
            flexAround.addView(layout)
            // Tapping an entry returns that nearby name to the caller and closes the screen.
            layout.setOnClickListener { v ->
                val intent = Intent()
                intent.putExtra("keyLocation", it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun loadLocation() {
        tvGpsLocation.text = "正在定位..."
        // Reload stays disabled while the request runs and is enabled again on an error or on a
        // result that has an address.
        tvReload.isEnabled = false
        LocationUtil
            .requestLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeP(this, { loc ->
                if (!loc.address.isNullOrEmpty()) {
                    tvReload.isEnabled = true
                    tvReload.visibility = View.VISIBLE
                    // The non-null assertion rests on the isNullOrEmpty check just above.
                    val address = loc.address!!
                    tvGpsLocation.text = ""
                    // Reveal the address one character at a time, ending with the full text
                    (0 until address.length + 1).forEachIndexed { index, _ ->
                        postMain(Runnable {
                            tvGpsLocation.text = address.substring(0, index)
                        }, 20L * index)
                    }
                    updateFlex(loc.nearbyName)
                    // Tapping the located text returns loc.street, not the full address that is
                    // shown.
                    tvGpsLocation.setOnClickListener { _ ->
                        val intent = Intent()
                        intent.putExtra("keyLocation", loc.street)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }, { ex ->
                showToast(ex.message ?: "")
                tvGpsLocation.text = "定位失败"
                tvReload.isEnabled = true
                tvReload.visibility = View.VISIBLE
            })
    }
}
