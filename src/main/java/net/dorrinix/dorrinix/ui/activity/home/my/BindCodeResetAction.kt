/*
 * Restores the code button so the user can request a code again.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.widget.TextView
import io.reactivex.functions.Action
import net.dorrinix.dorrinix.R
import net.dorrinix.dorrinix.utils.kotlin.format

class BindCodeResetAction(private val tvCodeView: TextView) : Action {
    /**
     * Sets the label to the get_code string resource and re-enables the button.
     */
    override fun run() {
        tvCodeView.text = tvCodeView.resources.format(R.string.get_code)
        tvCodeView.isEnabled = true
    }

}
