/*
 * Holds one conversion, from BD-09 to GCJ-02 coordinates.
 */
package net.dorrinix.kbt

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Coordinate conversion for the navigation apps: Baidu works in BD-09, Gaode in GCJ-02.
 */
object GPSUtil {
    private const val X_PI = Math.PI * 3000.0 / 180.0

    /**
     * Returns [latitude, longitude] in GCJ-02.
     */
    @JvmStatic
    fun bd09_To_Gcj02(lat: Double, lon: Double): DoubleArray {
        // The fixed offsets are removed first, so an input of 0.006, 0.0065 gives x = y = 0, z =
        // 0, and the result [0.0, 0.0].
        val x = lon - 0.0065
        val y = lat - 0.006
        val z = sqrt(x * x + y * y) - 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) - 0.000003 * cos(x * X_PI)
        return doubleArrayOf(z * sin(theta), z * cos(theta))
    }
}
