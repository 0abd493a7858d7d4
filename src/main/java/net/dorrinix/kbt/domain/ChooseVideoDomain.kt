/*
 * Defaults to an empty path and zero duration until filled.
 */
package net.dorrinix.kbt.domain

/**
 * A video picked or recorded for a video question; duration in ms.
 */
class ChooseVideoDomain {
    var path: String = ""
    var duration: Long = 0L
}
