/*
 * Shows the soft keyboard for the comment field and then calls the fragment's startObservable. It
 * needs the fragment's view, so it must run while that view exists.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import net.dorrinix.dorrinix.R

class ShowKeyboardRunnable(val listener: CommentEditClickListener) : Runnable {
    override fun run() {
        //显示软键盘
        val inputManager = listener.fragment.view!!.findViewById<EditText>(R.id.etComment)
            .context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(listener.fragment.view!!.findViewById(R.id.etComment), 0)
        listener.fragment.startObservable()
    }
}
