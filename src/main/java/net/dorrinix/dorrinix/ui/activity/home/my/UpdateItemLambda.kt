/*
 * A view callback that ignores its argument and does nothing when invoked.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

internal object UpdateItemLambda : (View) -> Unit {
    override fun invoke(view: View) {
    }
}
