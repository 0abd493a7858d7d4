/*
 * Retrofit sharing endpoints: each POSTs a string map as the request body, defaulting to
 * paramsOf(), and returns an Observable of the wrapped server reply.
 */
package net.dorrinix.dorrinix.ui.view

import io.reactivex.Observable

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf

import retrofit2.http.Body
import retrofit2.http.POST

interface ShareApi {

    @POST("/app/share/save")
    fun shareResult(@Body body: Map<String, String> = paramsOf()): Observable<ResponseDomain<String>>

    @POST("/app/share/home/list")
    fun homeShare(@Body body: Map<String, String> = paramsOf()): Observable<ResponseDomain<ShareDataDomain>>
}
