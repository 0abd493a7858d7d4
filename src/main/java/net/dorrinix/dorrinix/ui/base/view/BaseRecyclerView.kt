/*
 * View that reports when paged loading ends or fails.
 */
package net.dorrinix.dorrinix.ui.base.view

interface BaseRecyclerView : BaseView {
    fun loadMoreEnd()
    fun loadMoreError()
}
