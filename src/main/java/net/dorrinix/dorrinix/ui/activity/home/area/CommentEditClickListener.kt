/*
 * Opens the comment editor on the area detail screen for a top-level comment. It resets the
 * fragment's reply ids, loads any saved draft into the text box, swaps the comment bar for the
 * editor, then posts ShowKeyboardRunnable.
 */
package net.dorrinix.dorrinix.ui.activity.home.area

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import net.dorrinix.dorrinix.R

class CommentEditClickListener(val fragment: AreaDetailFragment) : View.OnClickListener {

    override fun onClick(it: View) {
        fragment.apply {
            parentCommentId = ""
            rootCommentId = ""
            var content = ""
            // Because parentCommentId is now empty, the draft key is just "id". With no entry,
            // content stays empty and the box is cleared.
            comment["id$parentCommentId"]?.let {
                content = it
            }
            view!!.findViewById<LinearLayout>(R.id.llCommentConvert).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rlCommentEdit).visibility = View.VISIBLE

            showImageVideo()
            view!!.findViewById<EditText>(R.id.etComment).requestFocus()
            view!!.findViewById<EditText>(R.id.etComment).hint = "输入评论"
            view!!.findViewById<EditText>(R.id.etComment).setText(content)
            view!!.findViewById<EditText>(R.id.etComment).setSelection(content.length)
        }
        // The runnable is posted 50 ms after the editor is shown and focused.
        it.postDelayed(ShowKeyboardRunnable(this), 50)
    }

}
