/*
 * Declares a Retrofit endpoint that POSTs a string map as the body and emits the wrapped server
 * response.
 */
package net.dorrinix.base

import io.reactivex.Observable
import net.dorrinix.base.net.Response
import retrofit2.http.Body
import retrofit2.http.POST
import java.util.HashMap

interface ApiInstance {
    @POST("/app/advertisement/saveWatchViedoRecord")
    fun saveVideoTime(@Body params: HashMap<String, String>): Observable<Response<Any>>

}
