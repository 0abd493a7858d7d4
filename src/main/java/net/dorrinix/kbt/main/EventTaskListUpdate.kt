/*
 * Copies the vararg indices into a list, e.g. (0,1,2,3) for every tab.
 */
package net.dorrinix.kbt.main

/**
 * Asks the list tabs whose indices are given to reload.
 */
class EventTaskListUpdate(vararg index: Int) {
    val indexList: ArrayList<Int> = ArrayList(index.toList())
}
