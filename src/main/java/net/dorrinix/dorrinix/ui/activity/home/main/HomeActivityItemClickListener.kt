/*
 * On tap, opens the linkUrl of the single HomeActivityItem it holds, starting it from the tapped
 * view's context.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeActivityItem
import net.dorrinix.dorrinix.utils.kotlin.startActivity

private class HomeActivityItemClickListener(private val homeActivityItem: HomeActivityItem) : View.OnClickListener {
  override fun onClick(it: View) {
    it.context.startActivity(homeActivityItem.linkUrl)
  }
}
