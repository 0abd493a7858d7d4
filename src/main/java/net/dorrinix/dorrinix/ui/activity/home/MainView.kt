/*
 * Contract the home screen implements so MainPresenter can send it tips, dialogs, the bottom bar
 * and the activity flag. isHomePage and showInMyPage let the presenter decide whether to show a
 * level or medal dialog now or keep it for later.
 */
package net.dorrinix.dorrinix.ui.activity.home

import net.dorrinix.dorrinix.ui.activity.home.domain.IconDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.UserSignInfoData
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.CardItem
import net.dorrinix.dorrinix.ui.domain.MedalDomain
import net.dorrinix.dorrinix.update.UpdateView

interface MainView : UpdateView, BaseView {
    fun showChangeTips(data: String)

    fun showPerfectDialog()

    fun checkItem(position: Int)
    fun shaSignDialog(data: UserSignInfoData)

    fun isHomePage(): Boolean
    fun showInMyPage(): Boolean
    fun changeActivityStatus(showActivity: Boolean)

    fun updateBottomBar(bottomList: List<IconDomain>)
    fun showMedalDialog(data: List<MedalDomain>)
    fun showUpdateLevelDialog(cardList: List<CardItem>, title: String)
}
