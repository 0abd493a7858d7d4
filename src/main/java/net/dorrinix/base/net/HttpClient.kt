/*
 * A single instance, made on first use, passes create on to SZNet, so both share its one Retrofit.
 */
package net.dorrinix.base.net

/**
 * Services of the same backend, for callers that take a client instance.
 */
class HttpClient private constructor() {
    fun <T> create(clazz: Class<T>): T = SZNet.create(clazz)

    companion object {
        val instance: HttpClient by lazy { HttpClient() }
    }
}
