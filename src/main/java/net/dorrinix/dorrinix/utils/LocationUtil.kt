/*
 * Maps LocationManager updates into LocationInfo on the main thread, caching the latest one as
 * location and pushing it to BaseModule as a side effect of the mapping.
 */
package net.dorrinix.dorrinix.utils

import android.content.Context
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import net.dorrinix.base.BaseModule
import net.dorrinix.location.LocationManager

object LocationUtil {

    /**
     * Starts empty, so hasValue is false until the first emission is mapped. Only
     * requestLocation's map step replaces it.
     */
    var location = LocationInfo()
        private set
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }


    /**
     * Nothing is requested until something subscribes. Each emission then overwrites location and
     * calls refreshLocation.
     */
    fun requestLocation(): Observable<LocationInfo> {
        return LocationManager.getInstance()
            .createLocationObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                val locationInfo = LocationInfo(
                    latitude = it.latitude.toString(), longitude = it.longitude.toString(),
                    address = it.address, street = it.name
                )
                locationInfo.nearbyName = it.nearbyName
                location = locationInfo
                BaseModule.getInstance()
                    .refreshLocation(
                        location.latitude,
                        location.longitude,
                        location.address
                    )
                locationInfo
            }
    }
}
