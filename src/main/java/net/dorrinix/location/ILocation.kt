/*
 * Contract for location providers: startLocation takes a callback that receives LocationInfo
 * updates, and stopLocation stops them.
 */
package net.dorrinix.location

interface ILocation {

    /**
     * 开始定位
     */
    fun startLocation(onLocationUpdate: (locationInfo: LocationInfo) -> Unit)

    /**
     * 停止定位
     */
    fun stopLocation()

}
