/*
 * Retrofit API that posts the build time and an id as form fields and emits the server's
 * UpdateFileInfo.
 */
package net.dorrinix.dorrinix.update

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UpdateApk{
    @POST("/file/update")
    @FormUrlEncoded
    fun update(@Field("time")time:String,@Field("id")id:String):Observable<UpdateFileInfo>
}
