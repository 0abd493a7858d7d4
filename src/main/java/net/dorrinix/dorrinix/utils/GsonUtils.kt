/*
 * Wraps one shared Gson instance to turn maps, lists or any object into JSON, and to parse JSON
 * back into a given class.
 */
package net.dorrinix.dorrinix.utils

import com.google.gson.Gson

object GsonUtils {
    val gson = Gson()

    fun toJson(map: Map<String, Any>): String {
        return gson.toJson(map)
    }

    fun toJson(list: List<Any>): String {
        return gson.toJson(list)
    }

    fun toJson(any: Any): String {
        return gson.toJson(any)
    }

    /**
     * Gson fills the fields of clazz from the matching JSON keys.
     */
    fun <T : Any> toDomain(json: String, clazz: Class<T>): T {
        return gson.fromJson(json, clazz)
    }
}
