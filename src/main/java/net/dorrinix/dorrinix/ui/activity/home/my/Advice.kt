/*
 * Retrofit service for feedback: adviceCheck posts a string map to ask whether feedback may be
 * submitted, and advice posts the map to save it.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface Advice {

    /**
     *意见反馈 检测是否可提交
     */
    @POST("/app/center/help/checkMultiFeedback")
    fun adviceCheck(@Body request: Map<String, String>): Observable<ResponseDomain<String>>

    /**
     *意见反馈
     */
    @POST("/app/center/help/saveMultiFeedback")
    fun advice(@Body request: Map<String, String>): Observable<ResponseDomain<Any>>

}
