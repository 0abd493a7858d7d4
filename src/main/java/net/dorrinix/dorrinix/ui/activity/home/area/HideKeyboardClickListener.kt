/*
 * Hides the soft keyboard for the comment field, then posts a back press to run after this click.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import net.dorrinix.dorrinix.R

class HideKeyboardClickListener(val fragment: AreaDetailFragment) : View.OnClickListener {
    override fun onClick(it: View) {
        //隐藏软键盘
        val inputManager = fragment.view!!.findViewById<EditText>(R.id.etComment)
            .context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(fragment.view!!.findViewById<EditText>(R.id.etComment).windowToken, 0)
        // Posting defers the back press to the view's message queue instead of running it inside
        // the click.
        it.post(HideKeyboardBackRunnable(this))
    }
}
