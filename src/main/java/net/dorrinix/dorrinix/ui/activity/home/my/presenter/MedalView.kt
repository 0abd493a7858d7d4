/*
 * Receives MedalPresenter's results: growth info, the non-empty medal list and share data.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.ui.domain.UserGrowInfo

interface MedalView : BaseView {
    fun updateUserInfo(user: UserGrowInfo)

    fun updateMedalList(data: List<MedalDomain>)
    fun showShareView(data: ShareDataDomain)
}
