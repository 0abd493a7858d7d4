/*
 * On tap, opens the linkUrl of the list's first element. That element must exist and be a
 * HomeActivityItem, or the cast throws.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import net.dorrinix.dorrinix.ui.activity.home.domain.HomeActivityItem
import net.dorrinix.dorrinix.utils.kotlin.startActivity

internal class HomeActivityClickListener(private val data: List<*>) : View.OnClickListener {
  override fun onClick(view: View) {
    view.context.startActivity((data[0] as HomeActivityItem).linkUrl)
  }
}
