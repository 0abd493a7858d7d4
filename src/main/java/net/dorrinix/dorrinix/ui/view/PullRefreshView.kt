/*
 * Contract for views that report pull-downs and accept refresh completion.
 */
package net.dorrinix.dorrinix.ui.view

interface PullRefreshView {
    fun setPullDownListener(listener: PullDownListener)
    fun setRefreshFinished()
}
