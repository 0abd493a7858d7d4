/*
 * BigInteger drops leading zeros, which padStart puts back. A digest whose first byte is 0x0f
 * prints as 31 digits before padding.
 */
package net.dorrinix.base.net

import java.math.BigInteger
import java.security.MessageDigest

/**
 * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
 */
fun toMD5(s: String): String =
    BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)))
        .toString(16).padStart(32, '0')

/**
 * Renamed for Java, where both functions would otherwise compile to the same toMD5(String)
 * signature.
 */
@JvmName("md5Of")
fun String.toMD5(): String = toMD5(this)
