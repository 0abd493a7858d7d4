/*
 * RxJava function, shaped for use in flatMap, that turns a LocationInfo into an Observable of the
 * server's location-info response. It gets an Api client from NetRequest and sends the coordinates
 * as request parameters.
 */
package net.dorrinix.dorrinix.ui.fragment

import io.reactivex.Observable
import io.reactivex.functions.Function

import net.dorrinix.dorrinix.db.Api
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.domain.LocationInfoDomain
import net.dorrinix.dorrinix.utils.LocationInfo

object LocationInfoRequest :
    Function<LocationInfo, Observable<ResponseDomain<LocationInfoDomain>>> {
    override fun apply(t: LocationInfo): Observable<ResponseDomain<LocationInfoDomain>> {
        // NetRequest.create is called on each apply, and latitude and longitude are sent under the
        // keys lat and lon.
        return NetRequest.create(Api::class.java).getLocationInfo(
            paramsOf(
                "lat" to t.latitude,
                "lon" to t.longitude
            )
        )
    }
}
