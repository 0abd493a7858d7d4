/*
 * Passes a parameter map to the Bind API's bind call, created through NetRequest.createApi, and
 * returns the response Observable.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import io.reactivex.functions.Function

import net.dorrinix.dorrinix.http.NetRequest
import net.dorrinix.dorrinix.http.ResponseDomain

object BindRequestFunction : Function<Map<String, String>, Observable<ResponseDomain<Any>>> {
    override fun apply(it: Map<String, String>): Observable<ResponseDomain<Any>> {
        return NetRequest.createApi(Bind::class.java).bind(it)
    }
}
