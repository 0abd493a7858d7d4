/*
 * Runs when a submission returns. On success it marks the submitted points done and rebuilds the
 * main view through createTaskMain. If no point is left unsubmitted it ends with a dialog;
 * otherwise it shows a toast and resets the two bottom buttons. On failure it hides loading and
 * shows the message. The search reads activity.mPointList, so it sees the new 100s only where
 * complete holds those same objects.
 */
package net.dorrinix.kbt.task

import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.kbt.R
import net.dorrinix.kbt.domain.KBTPointTask
import net.dorrinix.kbt.main.EventTaskListUpdate

import org.greenrobot.eventbus.EventBus

/**
 * Submit-result callback: success flag, message to show, and a type string that picks the
 * follow-up dialog.
 */
class CommitAnswerResultCallback(
        val activity: KBTTaskContentDetailActivity,
        private val complete: List<KBTPointTask>
): Function3<Boolean, String, String?,Unit> {
    override fun invoke(isSuccess: Boolean, msg: String, type: String?) {
        if (isSuccess) {
            // Points just submitted are marked 100 so the search below skips them.
            complete.forEach {
                // Clearing isCompleteLocal keeps these points out of the button check further
                // down.
                it.isCompleteLocal = false
                it.isLoadAnswer = false
                it.pointPercent = 100
                it.installPlan = 100
            }
            // Must run after the loop; null means every point in the list has reached 100.
            val item = activity.mPointList.firstOrNull { it.pointPercent != 100 }
            // Called on both success paths, after every flag has been updated.
            activity.createTaskMain()
            if (item == null) {
                // Type "2" refreshes the task lists and opens the main route; any other type just
                // closes this screen.
                if(type == "2"){
                    AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage(msg)
                            .setPositiveButton("知道了"){ d, i ->
                                EventBus.getDefault().post(EventTaskListUpdate(0,1,2,3))
                                ARouter.getInstance().build("/kbt/main")
                                        .withString("index","2")
                                        .navigation()
                            }.show()
                }else{
                    AlertDialog.Builder(activity)
                            .setTitle("提示")
                            .setMessage(msg)
                            .setPositiveButton("继续"){ d, i ->
                                d.dismiss()
                                activity.finish()
                            }.show()
                }
            } else {
                activity.showToast("提交成功")
                // Both buttons stay enabled only while some point still has a locally completed,
                // unsubmitted answer.
                val completeLocal = activity.mPointList.firstOrNull { it.isCompleteLocal }
                // E.g. one other point completed locally enables both buttons; none disables both.
                activity.findViewById<TextView>(R.id.tvComplete).isEnabled = completeLocal != null
                activity.findViewById<TextView>(R.id.tvSaveLocal).isEnabled = completeLocal != null
            }
        } else {
            // Loading is hidden here on failure only.
            activity.hideLoadView()
            activity.showToast(msg)
        }
    }
}
