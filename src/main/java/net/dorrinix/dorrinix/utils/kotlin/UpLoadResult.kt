/*
 * Carries an upload outcome: a success flag, a url string and an optional generic tag.
 */
package net.dorrinix.dorrinix.utils.kotlin

data class UpLoadResult<T>(
    val isSuccess: Boolean,
    val url: String,
    val tag: T?
)
