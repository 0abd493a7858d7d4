/*
 * Builds request params from two strings, the first under positive and the second under negative.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.BiFunction

import net.dorrinix.dorrinix.http.paramsOf

object BindParamsFunction : BiFunction<String, String, Map<String, String>> {
    override fun apply(t1: String, t2: String) = paramsOf("positive" to t1, "negative" to t2)
}
