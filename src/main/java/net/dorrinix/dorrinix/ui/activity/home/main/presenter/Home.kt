/*
 * Retrofit interface: each call POSTs its params map as the request body to the given UrlConfig
 * path and returns an RxJava Observable that emits the ResponseDomain.
 */
package net.dorrinix.dorrinix.ui.activity.home.main.presenter

import io.reactivex.Observable
import net.dorrinix.dorrinix.http.ResponseDomain
import net.dorrinix.dorrinix.http.UrlConfig
import net.dorrinix.dorrinix.ui.activity.home.domain.BannerItem
import net.dorrinix.dorrinix.ui.activity.home.questionnaire.presenter.UserContentItem
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The home tab's own requests: banners, the users who answered lately, and the unread messages.
 */
interface Home {
    /**
     * Returns the banner items as a mutable list.
     */
    @POST(UrlConfig.BANNER)
    fun getBanner(@Body params: Map<String, String>): Observable<ResponseDomain<MutableList<BannerItem>>>

    /**
     * Returns the users who answered lately as UserContentItem entries.
     */
    @POST(UrlConfig.QUESTION_TAKE_USER)
    fun queryUser(@Body params: Map<String, String>): Observable<ResponseDomain<MutableList<UserContentItem>>>

    /**
     * personCount and platCount: unread messages from users and from the platform.
     */
    @POST(UrlConfig.MESSAGE_COUNT)
    fun getMessageCount(@Body params: Map<String, String>): Observable<ResponseDomain<HashMap<String, Int>>>
}
