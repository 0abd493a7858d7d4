/*
 * Decides what a click on a user task does from its btnType and taskType, checked in order. A
 * btnType of "6" is ignored, and a taskType of "6" is handled according to notification state.
 * Otherwise btnType "1" claims points, "2" claims balance, and anything else asks the activity to
 * complete the task. Presenter calls are skipped when the activity has no presenter.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData

class UserTaskClickListener(
    private val view: TextView,
    private val user: UserItemData,
    private val activity: IntegralActivity,
) : View.OnClickListener {
  override fun onClick(it: View) {
    when {
      (user.btnType == "6") -> {

      }
      (user.taskType == 6.toString()) -> {
        val isOpen = NotificationManagerCompat.from(activity).areNotificationsEnabled()
        // A taskType "6" item whose btnType is not "1" does nothing, because the when stops at its
        // first matching branch.
        when {
          isOpen && user.btnType == "1" -> {//立即领取消息推送积分
            activity.mPresenter?.getScore(user)
          }
          user.btnType == "1" && !isOpen -> {//去打开消息推送
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isOpen) {
              // Notifications are off, so this opens the app's details page in system settings,
              // where the user can turn them on.
              val intent = Intent()
                  .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                  .setData(Uri.fromParts("package", activity.applicationContext?.packageName,
                      null))
              activity.startActivity(intent)
            }
          }
        }
      }
      user.btnType == "1" -> {//积分
        activity.mPresenter?.getScore(user)
      }
      user.btnType == "2" -> { //领取余额
        activity.mPresenter?.getMoney(user)
      }
      else -> {//去完成
        activity.toCompleteTask(user.taskType)
      }
    }

  }
}
