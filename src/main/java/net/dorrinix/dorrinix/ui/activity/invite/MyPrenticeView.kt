/*
 * Lets the prentice presenter build the list from a first page and append later pages.
 */
package net.dorrinix.dorrinix.ui.activity.invite

import net.dorrinix.dorrinix.ui.base.view.BaseRecyclerView

interface MyPrenticeView : BaseRecyclerView {
    fun initAdapter(data: List<MyPrenticeItem>)
    fun updateAdapter(data: List<MyPrenticeItem>)
}
