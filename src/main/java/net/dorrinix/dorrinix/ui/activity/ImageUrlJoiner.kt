package net.dorrinix.dorrinix.ui.activity

import io.reactivex.functions.Function

object ImageUrlJoiner : Function<MutableList<String>, String> {
    override fun apply(it: MutableList<String>): String {
        // foldRight reverses the order: [a, b, c] becomes "c;b;a;".
        val sb = it.foldRight("", { src, acc -> acc + src + ";" })
        // The trailing ";" is dropped; an empty list gives "".
        if (sb.isEmpty()) return sb
        return sb.substring(0, sb.length - 1)
    }
}
