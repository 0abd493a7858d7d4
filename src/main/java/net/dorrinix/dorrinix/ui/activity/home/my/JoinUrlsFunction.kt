/*
 * Joins two strings with a semicolon, so "a" and "b" give "a;b".
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import io.reactivex.functions.BiFunction

object JoinUrlsFunction : BiFunction<String, String, String> {
    override fun apply(t1: String, t2: String): String {
        return "$t1;$t2"
    }
}
