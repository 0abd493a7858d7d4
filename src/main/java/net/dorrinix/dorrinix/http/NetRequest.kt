package net.dorrinix.dorrinix.http

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import net.dorrinix.base.net.SZNet

/**
 * 网络请求辅助类,调用这里提供的网络接口
 */
object NetRequest {
    /**
     * 网络请求
     * @param T 数据返回ResponseDomain<T>内的泛型类型
     * @param observable 要执行的请求
     */
    fun <T> request(observable: Observable<ResponseDomain<T>>): Observable<ResponseDomain<T>> {
        // The request subscribes on an io thread and delivers results on the Android main thread,
        // so subscribers may update views directly.
        return observable.compose(io2Main())
    }

    /**
     * 创建相关网络请求服务的接口
     */
    fun <T> createApi(clazz: Class<T>): T {
        // Only forwards to create.
        return create(clazz)
    }

    /**
     * The given parameters with the common ones and the token, as [paramsOf] makes them.
     */
    fun createParams(params: HashMap<String, String> = hashMapOf()): HashMap<String, String> =
        paramsOf(*params.toList().toTypedArray())

    /**
     * 在io线程订阅,在主线程响应
     */
    fun <T> io2Main(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 创建网络请求服务的接口
     */
    fun <T> create(clazz: Class<T>): T {
        return SZNet.create(clazz)
    }
}
