@file:JvmName("NetRequestKt")

package net.dorrinix.dorrinix.http

import net.dorrinix.base.cache.AppCache
import net.dorrinix.dorrinix.utils.kotlin.commonRequestParams

/**
 * kotlin风格为map设置请求参数:可变个参数
 * 同时添加相关通用请求参数
 */
fun paramsOf(vararg pairs: Pair<String, String>): HashMap<String, String> {
    val map = HashMap<String, String>(pairs.size)
    map.putAll(pairs)
    // Common parameters are added after pairs, so they overwrite a caller key of the same name.
    map.putAll(commonRequestParams())
    //添加token到请求参数中
    map["token"] = AppCache.getInstance().getUseToken()
    return map
}
