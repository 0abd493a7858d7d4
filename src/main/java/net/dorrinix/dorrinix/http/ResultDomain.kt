/*
 * Response envelope. isSuccess compares status, ignoring case, with "ok" or "success". isLoginOut
 * and isForceLoginOut check whether code is -1 or -2.
 */
package net.dorrinix.dorrinix.http

/**
 * 请求结果基本类
 */
data class ResultDomain<T>(private val status: String, val msg: String, val code: Int, val data: T) {
    fun isSuccess(): Boolean = status.toLowerCase() == "ok" || status.toLowerCase() == "success"
    fun isLoginOut(): Boolean = code == -1
    fun isForceLoginOut(): Boolean = code == -2
}
