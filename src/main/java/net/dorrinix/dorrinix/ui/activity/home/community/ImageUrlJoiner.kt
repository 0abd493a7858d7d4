package net.dorrinix.dorrinix.ui.activity.home.community

import io.reactivex.functions.Function

internal object ImageUrlJoiner : Function<List<String>, String> {
    override fun apply(it: List<String>): String {
        // joined from the first url to the last, each followed by ';'
        var imageStr = it.fold("") { acc, url ->
            "$acc$url;"
        }
        // Drops the trailing ';'. The list must not be empty. For example, ["a","b"] gives "a;b;"
        // and then "a;b".
        imageStr = imageStr.substring(0, imageStr.length - 1)
        return imageStr
    }

}
