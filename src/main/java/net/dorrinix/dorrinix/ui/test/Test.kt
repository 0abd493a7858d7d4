/*
 * A Retrofit API with two POST calls that send a TestDomain body to absolute URLs. Absolute URLs
 * override any base URL set on the Retrofit instance.
 */
package net.dorrinix.dorrinix.ui.test

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.ResultDomain

import retrofit2.http.Body
import retrofit2.http.POST

interface Test {
    @POST("http://test-api.example/test/test")
    fun test(@Body user: TestDomain): Observable<ResultDomain<Any>>

    @POST("https://api.example/appLogin/v2/clearUserInfo")
    fun testXiao(@Body test: TestDomain): Observable<ResultDomain<Any>>
}
