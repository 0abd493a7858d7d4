/*
 * Binds one task row on top of TaskAdapter's binding: rows with taskType "4" show the corner
 * marker and hide the money text, and the list type decides whether the status or deadline is
 * shown. For type "1", each bind starts a one-second countdown whose text fills the status view.
 * The timer is stored in the TaskView's tag so the next bind of that recycled view can cancel it,
 * and on expiry it hands the item to onDelItem.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.ui.activity.home.domain.ItemDomain
import net.dorrinix.dorrinix.ui.view.TaskView
import net.dorrinix.dorrinix.utils.kotlin.setVisibility
import net.dorrinix.dorrinix.utils.kotlin.toTimes

class TaskToBeInvolvedAdapter(
        private val type: String,
        private val list: MutableList<ItemDomain>,
        val onDelItem: (ItemDomain) -> Unit
) : TaskAdapter(list) {

    override fun convert(itemView: View, item: ItemDomain) {
        super.convert(itemView, item)
        val mContext = itemView.context

        val taskView = itemView.findViewById<TaskView>(R.id.task_item)
        val cornerView = itemView.findViewById<View>(R.id.ivCorner)
        cornerView.setVisibility(item.taskType == "4")
        taskView.tvTaskMoney.setVisibility(item.taskType != "4")
        val tvStatus = taskView.getStatus()
        if (type == "0") {
            tvStatus?.visibility = View.GONE
        } else {
            taskView.getDeadLine().visibility = View.VISIBLE
        }

        if (type == "1") {
            // Rows are recycled, so a timer left by an earlier bind must be cancelled first;
            // otherwise two timers would write the same status text, and the old one's onFinish
            // would delete the earlier item.
            val timer = taskView.tag as? CountDownTimer
            val tvStatus2 = taskView.tvStatus
            tvStatus2.setTextColor(mContext?.resources?.getColor(R.color.color_red_ED5) ?: Color.RED)
            if (timer != null) {
                timer.cancel()
                taskView.tag = null
            }

            // Counts down the remaining time, keeping what is left on the item so a rebind goes on
            // from there, and drops the item once it expires
            val timer1 = object : CountDownTimer(item.remainTime * 1000L, 1000) {
                override fun onFinish() {
                    onDelItem(item)
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, e.g. 89500 ms stores 89, so a rebind resumes
                    // from the last whole second left.
                    item.remainTime = (millisUntilFinished / 1000).toInt()
                    taskView.tvStatus.setText(millisUntilFinished.toTimes() + "后失效")
                }
            }
            timer1.start()
            // Kept on the view so the next convert on this recycled view finds and cancels it.
            taskView.tag = timer1
        }
    }
}
