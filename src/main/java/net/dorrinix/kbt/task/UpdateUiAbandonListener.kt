/*
 * Asks the user to confirm abandoning the task. On confirmation it cancels the task through the
 * activity, then notifies task lists and closes this screen.
 */
package net.dorrinix.kbt.task

import android.view.View

import androidx.appcompat.app.AlertDialog

import net.dorrinix.kbt.main.EventTaskListUpdate

import org.greenrobot.eventbus.EventBus

class UpdateUiAbandonListener(
    private val activity: KBTTaskDescActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        AlertDialog.Builder(activity)
            .setTitle("温馨提示")
            .setMessage("请问是否放弃任务")
            .setPositiveButton("确定") { _, _ ->
                // 放弃任务
                val taskId = activity.findValue("taskId")
                // The update event is posted, and the screen finished, only from inside
                // cancelTask's callback. If that callback never runs, the screen stays open.
                activity.cancelTask(arrayListOf(taskId)) {
                    EventBus.getDefault().post(
                        EventTaskListUpdate(0, 1)
                    )
                    activity.finish()
                }
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }
}
