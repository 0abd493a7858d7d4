package net.dorrinix.dorrinix.ui.activity.home.community.detail

import io.reactivex.functions.Function

object ImageListJoiner : Function<List<String>, String> {
    override fun apply(t: List<String>): String {
        // Joins from the last element to the first, each followed by ';', then drops the trailing ';'
        var imageStr = t.foldRight("") { value, acc -> acc + value + ";" }
        // ["a","b"] folds to "b;a;" and is trimmed to "b;a". The list must have at least one
        // element.
        imageStr = imageStr.substring(0, imageStr.length - 1)
        return imageStr
    }
}
