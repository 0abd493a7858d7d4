/*
 * Implements InstanceApi by creating the Retrofit service through NetRequest.createApi on each
 * call and wrapping the resulting Observable with NetRequest.request. appStart calls the service
 * without arguments, so it sends the default paramsOf() body.
 */
package net.dorrinix.dorrinix.db

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain

object InstanceNet : InstanceApi {

    override fun appAdType(params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>> {
        return NetRequest.request(NetRequest.createApi(InstanceApi::class.java).appAdType(params))
    }

    override fun appStart(params: Map<String, String>): Observable<ResponseDomain<Any>> {
        return NetRequest.request(NetRequest.createApi(InstanceApi::class.java).appStart())
    }

    override fun clickBanner(params: Map<String, String>): Observable<ResponseDomain<Any>> {
        return NetRequest.request(NetRequest.createApi(InstanceApi::class.java).clickBanner(params))

    }

}
