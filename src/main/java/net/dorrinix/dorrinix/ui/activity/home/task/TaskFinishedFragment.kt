/*
 * Task list fragment that gives TaskFragmentBase a TaskFinishedAdapter and a TaskFinishedPresenter
 * bound to itself, each newly created per call.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.task.presenter.TaskFinishedPresenter
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView

class TaskFinishedFragment : TaskFragmentBase<TaskFinishedPresenter>() {

    override fun getAdapter(): TaskAdapter = TaskFinishedAdapter()

    override fun getPresenter(): TaskFinishedPresenter = TaskFinishedPresenter(this)
}
