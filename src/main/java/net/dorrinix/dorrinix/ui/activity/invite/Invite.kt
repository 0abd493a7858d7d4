/*
 * Retrofit endpoints for the invite feature. Each one is a POST that sends a map as the request
 * body and returns an RxJava Observable of the server's ResponseDomain wrapper, so no request goes
 * out until something subscribes.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import io.reactivex.Observable
import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.http.PageResponse
import net.dorrinix.dorrinix.http.ResponseDomain
import retrofit2.http.Body
import retrofit2.http.POST

interface Invite {
    /**
     * 获取邀请码
     */
    @POST("/app/center/invite/getUserInvitInfo")
    fun getInviteCode(@Body map: Map<String, String?>): Observable<ResponseDomain<CodeDataDomain>>

    /**
     * bindInviteCode accepts null map values like getInviteCode, and its response data is a plain
     * string map.
     */
    @POST("/app/center/invite/blindInviteCode")
    fun bindInviteCode(@Body map: Map<String, String?>): Observable<ResponseDomain<Map<String, String>>>
    /**
     * getShare and getMyPrentice require non-null map values; getMyPrentice wraps its items in a
     * PageResponse page.
     */
    @POST("/app/share/invite/list")
    fun getShare(
            @Body map: Map<String, String>
    ): Observable<ResponseDomain<ShareDataDomain>>

    /**
     *  我的徒弟 信息
     *
     */
    @POST("/app/center/invite/v2/getApprenticeList")
    fun getMyPrentice(@Body map: Map<String, String>): Observable<ResponseDomain<PageResponse<MyPrenticeItem>>>


}
