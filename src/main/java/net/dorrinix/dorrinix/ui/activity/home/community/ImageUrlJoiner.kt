package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.functions.Function

internal object ImageUrlJoiner : Function<List<String>, String> {
    override fun apply(it: List<String>): String {
        // joined from the last url to the first, each followed by ';'
        var imageStr = it.foldRight("") { url, acc ->
            "$acc$url;"
        }
        // Drops the trailing ';'. The list must not be empty. For example, ["a","b"] gives "b;a;"
        // and then "b;a".
        imageStr = imageStr.substring(0, imageStr.length - 1)
        return imageStr
    }

}
