/*
 * Finishes the host activity when the error message is tapped, and does nothing once detached.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View

class ErrorViewClickListener(private val callback: LoadDetailCallback) : View.OnClickListener {

    override fun onClick(it: View) {
        callback.fragment.activity?.finish()
    }

}
