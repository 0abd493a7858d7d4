/*
 * Formats milliseconds as an hh:mm:ss string.
 */
package net.dorrinix.dorrinix.utils.kotlin

fun Long.toTime() = toTimes()

@JvmName("toTimeOf")
fun toTime(time: Long) = time.toTime()

fun Long.toTimes(): String {
    // Hours do not wrap at 24: 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives "25:00:00".
    val hours = this / 1000 / 60 / 60
    val minus = this / 1000 / 60 % 60
    val second = this / 1000 % 60
    return StringBuffer().apply {
        append(if (hours < 10) "0$hours:" else "$hours" + ":")
        append(if (minus < 10) "0$minus:" else "$minus" + ":")
        append(if (second < 10) "0$second" else second)
    }.toString()
}
