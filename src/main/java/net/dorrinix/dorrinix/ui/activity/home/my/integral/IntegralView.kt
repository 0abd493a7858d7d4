/*
 * Callbacks that the integral presenter drives: dialogs for claimed points or money, builders for
 * the fixed new-task list and the daily-task list, and updates for the user task list and the
 * progress text.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import net.dorrinix.dorrinix.ui.activity.home.domain.ItemTaskCenterDayTask
import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface IntegralView : BaseView {

    fun showBindInfo()
    fun showSwitch(msg: String)
    fun showScoreDialog(score: String)
    fun showMoneyDialog(money: String)

    fun updateDataTask()
    fun createNewTaskView(list: List<ItemData>)
    fun createDayTaskItem(list: List<ItemTaskCenterDayTask>)

    fun updateUserTask(it: List<UserItemData>)
    fun updateProgress(progress: String)

}
