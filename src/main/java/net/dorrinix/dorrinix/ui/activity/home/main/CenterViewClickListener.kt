/*
 * On tap, opens the icon's linkUrl from the tapped view's context, then logs a click under its
 * appShowName through the UserEvent singleton.
 */
package net.dorrinix.dorrinix.ui.activity.home.main

import android.view.View
import net.dorrinix.dorrinix.ui.activity.home.domain.IconDomain
import net.dorrinix.dorrinix.utils.UserEvent
import net.dorrinix.dorrinix.utils.kotlin.startActivity

internal class CenterViewClickListener(private val item: IconDomain) : View.OnClickListener {
  override fun onClick(it: View) {
    it.context.startActivity(item.linkUrl)
    UserEvent.getInstance().click(item.appShowName)
  }
}
