package net.dorrinix.dorrinix.ui.activity.home.community.detail

import io.reactivex.functions.Function

object ImageListJoiner : Function<List<String>, String> {
    override fun apply(t: List<String>): String {
        // Joins from the first element to the last, each followed by ';', then drops the trailing ';'
        var imageStr = t.fold("") { acc, value -> acc + value + ";" }
        // ["a","b"] folds to "a;b;" and is trimmed to "a;b". The list must have at least one
        // element.
        imageStr = imageStr.substring(0, imageStr.length - 1)
        return imageStr
    }
}
