/*
 * On click, removes the given view from the given layout, ignoring which view was clicked.
 */
package net.dorrinix.dorrinix.ui.activity.home

import android.view.View
import android.widget.RelativeLayout

internal class RemoveViewClickListener(
  private val content: RelativeLayout,
  private val view: View
) : View.OnClickListener {
    override fun onClick(it: View) {
      content.removeView(view)
    }
}
