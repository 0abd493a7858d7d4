/*
 * Callback interface that hands a single message string to its implementer.
 */
package net.dorrinix.dorrinix.ui.dialog

interface OnStatusChange {
    fun change(msg : String)
}
