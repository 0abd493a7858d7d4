/*
 * Stateless click listener that starts ShowDescActivity from the clicked view's context.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import net.dorrinix.dorrinix.ui.activity.show.ShowDescActivity

object OpenDescClickListener: View.OnClickListener {
    override fun onClick(it: View) {
        ShowDescActivity.start(it.context)
    }
}
