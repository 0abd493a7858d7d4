/*
 * Lets a question start a location request and get back a success flag together with the location
 * result.
 */
package net.dorrinix.kbt.task

import net.dorrinix.location.LocationInfo

interface ILocationHost {
    /**
     * 开始定位
     */
    fun starRequestLocation(
        onResult: (Boolean, LocationInfo) -> Unit
    )
}
