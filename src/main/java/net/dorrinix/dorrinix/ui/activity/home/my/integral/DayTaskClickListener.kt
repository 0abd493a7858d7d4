/*
 * Routes a click on a daily task by its statusCode. Status "3" asks the activity's presenter to
 * reward gold for the task's type. Statuses "0" and "1" open a screen through a URI built from the
 * bound TextView. Any other status does nothing.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.ui.activity.home.domain.ItemTaskCenterDayTask
import net.dorrinix.dorrinix.utils.kotlin.SkipType
import net.dorrinix.dorrinix.utils.kotlin.createUriStr
import net.dorrinix.dorrinix.utils.kotlin.startActivity

class DayTaskClickListener(
    private val view: TextView,
    private val task: ItemTaskCenterDayTask,
    private val activity: IntegralActivity,
    private val completeCount: Int
) : View.OnClickListener {
  override fun onClick(v: View) {
    when {
      task.statusCode == "3" -> { //领取奖励
        activity.mPresenter?.rewardGold(task.taskType, task.gold)
      }
      task.statusCode == "0" || task.statusCode == "1" -> { //去完成
        // Task types "0" and "1" go to the question-find target; every other type uses "6".
        if (task.taskType == "0" || task.taskType == "1") {
          activity.startActivity(createUriStr(view,SkipType.TYPE_QUESTION_FIND.type.toString()))
        } else {
          activity.startActivity(createUriStr(view,"6"))
        }
      }
    }
  }

}
