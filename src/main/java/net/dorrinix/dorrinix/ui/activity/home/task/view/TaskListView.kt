/*
 * Declares a view contract with one callback that receives a video holder, an item's details and
 * an optional chosen item.
 */
package net.dorrinix.dorrinix.ui.activity.home.task.view

import net.dorrinix.dorrinix.ui.activity.home.domain.ChooseItem
import net.dorrinix.dorrinix.ui.activity.home.domain.Details
import net.dorrinix.dorrinix.ui.activity.home.task.VideoHolder
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface TaskListView : BaseView {

    fun showRecodeView(holder: VideoHolder, itemDetail: Details, item: ChooseItem?)
}
