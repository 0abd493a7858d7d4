/*
 * Deprecated network entry points that point callers to NetRequest. request() subscribes on the IO
 * scheduler and delivers results on the Android main thread. createApi simply forwards to
 * NetRequest.createApi.
 */
package net.dorrinix.dorrinix.http

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.ReplaceWith

object PRequest {

    @Deprecated("", ReplaceWith("NetRequest.io2Main"))
    private fun <T> io2Main(): ObservableTransformer<T, T> = ObservableTransformer {
        it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    @Deprecated("", ReplaceWith("NetRequest.request"))
    fun <T> request(observable: Observable<ResultDomain<T>>): Observable<ResultDomain<T>> = observable.compose<ResultDomain<T>>(PRequest.io2Main())


    @Deprecated("", ReplaceWith("NetRequest.createApi"))
    fun <T> createApi(clazz: Class<T>): T = NetRequest.createApi(clazz)

}
