package net.dorrinix.dorrinix.ui.activity.home.area

import io.reactivex.functions.Function

/**
 * Joins the URLs with ';' and drops the trailing separator.
 */
object ImageUrlJoinFunction : Function<List<String>, String> {
    override fun apply(it: List<String>): String {
        // foldRight starts from the last item, so ["a", "b"] gives "b;a;" and then "b;a".
        return it.foldRight("") { value: String, acc: String ->
            acc + value + ";"
        }.let {
            return@let it.substring(0, it.length - 1)
        }
    }
}
