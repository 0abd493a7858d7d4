package net.dorrinix.dorrinix.ui.activity

import io.reactivex.functions.Function

object ImageUrlJoiner : Function<MutableList<String>, String> {
    override fun apply(it: MutableList<String>): String {
        // fold keeps the order: [a, b, c] becomes "a;b;c;".
        val sb = it.fold("", { acc, src -> acc + src + ";" })
        // The trailing ";" is dropped; an empty list gives "".
        if (sb.isEmpty()) return sb
        return sb.substring(0, sb.length - 1)
    }
}
