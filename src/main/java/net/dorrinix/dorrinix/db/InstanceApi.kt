/*
 * Declares three POST endpoints on the app server for Retrofit, each taking a string map as the
 * request body and returning an RxJava Observable of ResponseDomain. appStart defaults its body to
 * paramsOf().
 */
package net.dorrinix.dorrinix.db

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import retrofit2.http.Body
import retrofit2.http.POST

interface InstanceApi {

    @POST("/app/advertisement/selectShowAdvertising")
    fun appAdType(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, String>>>


    //APP启动
    @POST("/app/home/click")
    fun appStart(@Body params: Map<String, String> = paramsOf()): Observable<ResponseDomain<Any>>

    @POST("/app/home/banner/save")
    fun clickBanner(@Body params: Map<String, String>): Observable<ResponseDomain<Any>>

}
