/*
 * Retrofit service for identity info: bind posts the filled-in fields as a string map to save
 * them, and bindFailedCause parses the reply as CardFailed.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface Bind {

    /**
     * 填写身份信息
     */
    @POST("/app/center/saveIdentityInfo")
    fun bind(@Body map: Map<String, String>): Observable<ResponseDomain<Any>>

    /**
     * 获取身份信息
     */
    @POST("/app/center/getIdentityInfo")
    fun bindFailedCause(@Body map: Map<String, String>): Observable<ResponseDomain<CardFailed>>

}
