/*
 * Receives the count to show on one result tab.
 */
package net.dorrinix.kbt.appeal

/**
 * The screen holding the audit result tabs. listType 1 is the qualified tab, any other the
 * unqualified one.
 */
interface IKBTTaskResultHost {
    fun updatePoint(count: Int, listType: Int)
}
