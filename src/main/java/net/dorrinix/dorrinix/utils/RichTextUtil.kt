/*
 * Builds the styled text through TextSpanBuilder.
 */
package net.dorrinix.dorrinix.utils

import net.dorrinix.dorrinix.utils.kotlin.TextSpanBuilder

/**
 * Joins text segments, in list order, into one styled text: each segment a map with its "string" and its "color".
 */
object RichTextUtil {
    fun getSpannableStringFromList(list: List<Map<String, Any?>>): CharSequence {
        val builder = TextSpanBuilder.create()
        // Keys other than these two are ignored. A missing string gives an empty segment, and a
        // missing or non-Int colour is passed on as -1.
        list.forEach { builder.appendSpan(it["string"]?.toString() ?: "", it["color"] as? Int ?: -1) }
        return builder.spanText
    }
}
