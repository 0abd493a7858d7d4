/*
 * Retrofit service that POSTs an appeal's string fields as a JSON-style body.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.ResponseDomain

import retrofit2.http.Body
import retrofit2.http.POST

interface Appeal {
    @POST("/task/colorful/appeal_commit")
    fun appeal(@Body request: Map<String, String>): Observable<ResponseDomain<Any>>
}
