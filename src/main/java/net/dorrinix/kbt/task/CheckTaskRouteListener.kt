/*
 * Handles a click that opens the task point route, but only from inside the activity's
 * checkTaskStatus callback for the current taskId, filling the route with that taskId, detailType
 * and tapSwitch.
 */
package net.dorrinix.kbt.task

import android.view.View

import net.dorrinix.baseui.startRouteActivity

class CheckTaskRouteListener(
    private val activity: KBTTaskDescActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        val taskId = activity.findValue("taskId")
        val detailType = activity.findValue("detailType")
        // Passed as the route's type parameter, and is always zero here.
        val status = "0"
        activity.checkTaskStatus(taskId) {
            v.context.startRouteActivity(
                "/kbt/task/point?taskId=%s&type=%s&detailType=%s&tapSwitch=%s&".format(
                    taskId,
                    status,
                    detailType,
                    activity.tapSwitch
                )
            )
        }
    }
}
