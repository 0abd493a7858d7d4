/*
 * A click listener that opens the activity's base-profile dialog, passing the desc of the
 * UserItemData it was built with.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.integral

import android.view.View

import net.dorrinix.dorrinix.ui.activity.home.my.integral.domain.UserItemData

class ShowBaseProfileClickListener(
    private val user: UserItemData,
    private val activity: IntegralActivity,
) : View.OnClickListener {
  override fun onClick(it: View) {
    activity.showBaseProfileDialog(user.desc)
  }

}
