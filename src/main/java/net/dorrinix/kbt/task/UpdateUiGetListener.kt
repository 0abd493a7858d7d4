/*
 * Claims this single task through the activity's get-task dialog, then broadcasts a list update,
 * refreshes this screen and shows the success dialog.
 */
package net.dorrinix.kbt.task

import android.view.View

import net.dorrinix.kbt.domain.KBTTaskDetailData
import net.dorrinix.kbt.main.EventTaskListUpdate

import org.greenrobot.eventbus.EventBus

class UpdateUiGetListener(
    private val activity: KBTTaskDescActivity,
    private val data: KBTTaskDetailData
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.showGetTaskDialog(arrayListOf(data.taskId)) {
            EventBus.getDefault().post(
                EventTaskListUpdate(0, 1)
            )
            // Set before updateUI so the refresh shows the claimed status.
            data.execStatus = "1"
            activity.updateUI(data)
            activity.showGetSuccessDialog(data)
        }
    }
}
