/*
 * Small checks on List indexes and shared elements.
 */
package net.dorrinix.dorrinix.utils.kotlin

//判断下标是否在范围内
fun <E> List<E>.checkBound(index: Int): Boolean {
    // True only from 0 to size - 1, so it is always false on an empty list.
    return !(index < 0 || index >= size)
}
//判断两个list是否有相同的非空元素
fun <E> List<E>.haveOneOrMore(otherList: List<E>): Boolean {
    // Compares every pair; a null in either list never counts as a match.
    otherList.forEach { first ->
        forEach { second ->
            if (second != null && second == first) {
                return true
            }
        }
    }
    return false
}
