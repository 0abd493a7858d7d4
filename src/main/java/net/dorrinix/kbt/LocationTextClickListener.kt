/*
 * A stateless singleton listener, so one instance can be set on any number of views. It starts the
 * route with the clicked view's own context.
 */
package net.dorrinix.kbt

import android.view.View
import net.dorrinix.baseui.startRouteActivity
import net.dorrinix.kbt.main.pathMapSearch

/**
 * Opens the map picker, where the user chooses the place tasks are searched around.
 */
object LocationTextClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startRouteActivity(pathMapSearch)
    }
}
