/*
 * Retrofit service for the home screen, where each call returns an Observable that sends nothing
 * until subscribed. City lookup and file download take their whole URL per call, while the version
 * check posts a CheckUpdate body to a fixed endpoint.
 */
package net.dorrinix.dorrinix.ui.activity.home

import io.reactivex.Observable

import net.dorrinix.dorrinix.http.ResultDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.BaiDuLocation

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface Main {

    /**
     * 获取城市
     */
    @GET
    fun getCity(@Url url: String): Observable<BaiDuLocation>

    /**
     * 检测app版本是否需要升级
     */
    @POST("https://back.service.example/appVersion/v2/appVersion")
    fun checkVersion(@Body resultDomain: CheckUpdate): Observable<ResultDomain<CheckVersionContent>>

    /**
     * 下载文件
     */
    @GET
    fun downloadFile(@Url fileUrl: String): Observable<ResponseBody>

}
