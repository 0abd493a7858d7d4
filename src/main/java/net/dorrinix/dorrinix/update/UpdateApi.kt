/*
 * Retrofit calls for the update flow: a POST that sends a string-map body to get version info, and
 * a GET to any full URL that streams back the raw response body.
 */
package net.dorrinix.dorrinix.update

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.ui.activity.home.CheckVersionContent
import net.dorrinix.dorrinix.http.paramsOf

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface UpdateApi{
    @POST("/app/center/setup/upgrade")
    fun checkVersion(@Body resultDomain: Map<String, String> = paramsOf()): Observable<ResponseDomain<CheckVersionContent>>

    /**
     * 下载安装包
     */
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

}
