/*
 * Plain mutable holder pairing an audio file's path with its length and size.
 */
package net.dorrinix.dorrinix.utils

data class AudioResult(
    var length: Long,
    var size: Long,
    var path: String
    )
