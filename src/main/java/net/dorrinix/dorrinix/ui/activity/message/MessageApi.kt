/*
 * Retrofit declarations for the message screens, each a POST returning an RxJava Observable of a
 * wrapped response: paged personal and platform message lists, and marking messages read.
 */
package net.dorrinix.dorrinix.ui.activity.message

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.RequestDomain
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.ui.activity.message.domain.MessageItemDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface MessageApi {
    /**
     * Two overloads hit the same personal-list path, one taking a plain map body and one a
     * RequestDomain.
     */
    @POST("/app/home/msg/personMsgList")
    fun getPersonalMessage(@Body requestDomain: Map<String, String>): Observable<ResponseDomain<PageResponse<MessageItemDomain>>>

    /** MessagePersonalPresenter's form: a signed RequestDomain for the body. */
    @POST("/app/home/msg/personMsgList")
    fun getPersonalMessage(@Body body: RequestDomain): Observable<ResponseDomain<PageResponse<MessageItemDomain>>>

    @POST("/app/home/msg/platformMsgList")
    fun getPlatFormMessage(@Body body: Map<String, String>): Observable<ResponseDomain<PageResponse<MessageItemDomain>>>

    /**
     * With no argument, the body defaults to whatever paramsOf() builds.
     */
    @POST("/app/home/msg/setMsgHasRead")
    fun readAll(@Body requestDomain: Map<String, String> = paramsOf()): Observable<ResponseDomain<Any>>

}
