package net.dorrinix.dorrinix.ui.activity.home.area

import io.reactivex.functions.Function

/**
 * Joins the URLs with ';' and drops the trailing separator.
 */
object ImageUrlJoinFunction : Function<List<String>, String> {
    override fun apply(it: List<String>): String {
        // fold starts from the first item, so ["a", "b"] gives "a;b;" and then "a;b".
        return it.fold("") { acc: String, value: String ->
            acc + value + ";"
        }.let {
            return@let it.substring(0, it.length - 1)
        }
    }
}
