/*
 * On click, sends feedback to the presenter marking this help item as helpful. It passes "1" where
 * the unhelpful listener passes "0", along with the TextView.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import android.widget.TextView

import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain

internal class FeedBackHelpfulClickListener(
    private val textView: TextView,
    private val activity: HelpUserActivity,
    private val item: HelpItemDomain
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.mPresenter?.feedBackAnswer("0", item.helpId, "1", textView)
    }
}
