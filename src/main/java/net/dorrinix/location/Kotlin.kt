/*
 * Context extension that reports whether location can be obtained from either the GPS or the
 * network provider.
 */
package net.dorrinix.location

import android.content.Context
import android.location.LocationManager

fun Context.isLocationEnable() : Boolean {
    val locationManager = applicationContext
        .getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val netEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    // Either provider is enough; the result is false only when both are disabled.
    return gpsEnable || netEnable
}
