/*
 * Builds request parameter maps. It also offers an extension form of NetRequest.request. The
 * JvmName fixes the class name that Java callers see.
 */
@file:JvmName("NetRequestKt")

package net.dorrinix.dorrinix.http

import io.reactivex.Observable
import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.utils.kotlin.commonRequestParams

/**
 * kotlin风格为map设置请求参数:可变个参数
 * 同时添加相关通用请求参数
 */
fun paramsOf(vararg pairs: Pair<String, String>): HashMap<String, String> {
    val map = HashMap<String, String>(pairs.size)
    map.putAll(pairs)
    // Common parameters, and then the token, are written after the caller's pairs. They therefore
    // override any caller key with the same name.
    map.putAll(commonRequestParams())
    //添加token到请求参数中
    map["token"] = AppCache.getInstance().getUseToken()
    return map
}

/**
 * 扩展形式的[NetRequest.request]:io线程订阅,主线程响应
 */
fun <T> Observable<ResponseDomain<T>>.request(): Observable<ResponseDomain<T>> = NetRequest.request(this)
