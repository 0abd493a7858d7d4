/*
 * A click listener that opens the activity's profile dialog with the desc text of its bound
 * UserItemData.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.view.View

import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData

class ShowProfileClickListener(
    private val user: UserItemData,
    private val activity: IntegralActivity,
) : View.OnClickListener {
  override fun onClick(it: View) {
    activity.showProfileDialog(user.desc)
  }
}
