/*
 * Builds one Retrofit on first use: an OkHttp client with a 15 s connect timeout and a 30 s read
 * timeout, logging through HttpLogger, Gson bodies and RxJava2 call types. The host is read
 * through BaseModule's context, so the first create must come after preInit.
 */
package net.dorrinix.base.net

import net.dorrinix.base.BaseModule
import net.dorrinix.base.R
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Makes the Retrofit services of the app's backend. Its address is the setting `api_host`
 * (res/values/settings.xml).
 */
object SZNet {
    private val retrofit: Retrofit by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HttpLoggingInterceptor(HttpLogger()).setLevel(HttpLoggingInterceptor.Level.BODY))
            .build()
        Retrofit.Builder()
            .baseUrl(BaseModule.getInstance().context.getString(R.string.api_host))
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun <T> create(clazz: Class<T>): T = retrofit.create(clazz)
}
