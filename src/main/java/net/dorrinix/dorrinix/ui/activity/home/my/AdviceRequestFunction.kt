/*
 * Turns any upstream item into a request that sends the held form map to the advice endpoint,
 * wrapped by NetRequest.request.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import io.reactivex.functions.Function

import java.util.HashMap

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain

@Suppress("DEPRECATION")
class AdviceRequestFunction(private val map: HashMap<String, String>) : Function<Any, Observable<ResponseDomain<Any>>> {
    override fun apply(it: Any): Observable<ResponseDomain<Any>> {
        // The map is read when apply runs, so earlier edits to it are sent.
        return NetRequest.request(
                NetRequest.createApi(Advice::class.java).advice(map))
    }
}
