/*
 * Retrofit endpoint that posts a string map and returns the server's address details wrapped in
 * Response.
 */
package net.dorrinix.location;

import io.reactivex.Observable;

import java.util.Map;

import net.dorrinix.base.net.Response;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LocationApi {

    @POST("/app/location/address")
    Observable<Response<LocationResponse>> loadLocationInfo(@Body Map<String,String> body);
}
