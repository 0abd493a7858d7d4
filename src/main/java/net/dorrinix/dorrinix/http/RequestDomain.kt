/*
 * Base request body that signs itself. build() serializes every field, including subclass fields,
 * with GsonUtils, then reads the result back as a string map. It removes sign, passes the
 * remaining fields to ParamsUtils.getPass, stores the result in sign, and returns this object cast
 * to the caller's type.
 */
package net.dorrinix.dorrinix.http

import com.google.gson.reflect.TypeToken
import net.dorrinix.dorrinix.manager.UserManager
import net.dorrinix.dorrinix.utils.GsonUtils
import net.dorrinix.base.net.ParamsUtils

/**
 * 请求参数基本类,所有参数捕能继承
 */
open class RequestDomain {

    /**
     * The token and nonce_str are read when the object is constructed, not in build(), so both
     * stay fixed for the object's lifetime.
     */
    private var token = UserManager.token

    /**
     * 请求接口时的时间戳(1970年到目前的毫秒数)
     */
    private val nonce_str = System.currentTimeMillis().toString()

    /**
     * 请求的数字签名
     */
    private var sign = ""

    /**
     * 获取签名
     */
    private fun createSign(): String {
        val json = GsonUtils.toJson(this)
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        val map = GsonUtils.gson.fromJson<HashMap<String,String>>(json, type)
        // Removes sign so that a second build() does not fold the earlier signature into the new
        // one.
        if (map["sign"] != null){
            map.remove("sign")
        }
        val sign_str = ParamsUtils.getPass(map)
        return sign_str
    }

    /**
     * 生成签名后的请求参数
     */
    fun <T : RequestDomain> build(): T {
        sign = createSign()
        return this as T
    }

}
