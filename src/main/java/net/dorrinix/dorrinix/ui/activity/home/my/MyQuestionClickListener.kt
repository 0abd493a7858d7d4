/*
 * On click, asks the presenter to load this question's details and hands it the status TextView; a
 * null presenter makes the click a no-op.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.ui.activity.home.domain.MyQuestionItem

internal class MyQuestionClickListener(
    private val item: MyQuestionItem,
    private val statusView: TextView,
    private val activity: HelpUserActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.mPresenter?.loadMyQuestionInfo(item, statusView)
    }
}
