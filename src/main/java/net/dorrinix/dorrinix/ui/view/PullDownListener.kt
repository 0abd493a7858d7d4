/*
 * Callback a pull-to-refresh view calls when the user pulls down.
 */
package net.dorrinix.dorrinix.ui.view

interface PullDownListener{
    fun onRefresh()
}
