/*
 * Task list fragment that gives TaskFragmentBase a TaskVerifyAdapter and a TaskFailedPresenter
 * bound to itself; each call creates a new instance.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.task.presenter.TaskFailedPresenter
import net.dorrinix.dorrinix.ui.activity.home.task.view.TaskView

class TasFailedFragment : TaskFragmentBase<TaskFailedPresenter>() {

    override fun getAdapter(): TaskAdapter {
        return TaskVerifyAdapter()
    }

    override fun getPresenter(): TaskFailedPresenter {
        return TaskFailedPresenter(this)
    }
}
