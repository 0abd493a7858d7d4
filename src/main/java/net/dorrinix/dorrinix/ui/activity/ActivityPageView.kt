/*
 * Callbacks that ActivityPagePresenter calls on its screen after each request.
 * ActivityPageActivity implements them to update its views and show dialogs, while loading and
 * toast calls come from BaseView.
 */
package net.dorrinix.dorrinix.ui.activity

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.ActivityData
import net.dorrinix.dorrinix.ui.domain.TakeActivityMoneyData

interface ActivityPageView : BaseView {

    fun showErrorView(msg: String)

    fun updateActivityUI(data: ActivityData)

    fun alreadyTakeDialog(content: String)

    fun showRuleDialog(desc: String)

    fun showTakeMoneyDialog(item: TakeActivityMoneyData)

    fun showShareView(data: ShareDataDomain)

    fun showBottomAd(data: HashMap<String, String>)
}
