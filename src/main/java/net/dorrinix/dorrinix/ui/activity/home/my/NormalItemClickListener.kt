/*
 * On click, passes this help item straight to the activity's showDetail, with no presenter
 * involved.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View

import net.dorrinix.dorrinix.ui.activity.home.domain.HelpItemDomain

internal class NormalItemClickListener(
    private val item: HelpItemDomain,
    private val activity: HelpUserActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.showDetail(item)
    }
}
