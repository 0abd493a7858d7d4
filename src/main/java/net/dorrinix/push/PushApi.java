/*
 * Retrofit interface that POSTs a string map as the request body and emits the wrapped response.
 */
package net.dorrinix.push;

import io.reactivex.Observable;

import java.util.HashMap;

import net.dorrinix.base.net.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApi {
    @POST("/app/gx/uid")
    Observable<Response<Object>> submitGiUid(@Body HashMap<String, String> map);
}
