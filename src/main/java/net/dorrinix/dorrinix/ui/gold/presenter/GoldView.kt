/*
 * Callbacks GoldPresenter uses to render the gold screen: grouped store items, the user profile
 * and tips.
 */
package net.dorrinix.dorrinix.ui.gold.presenter

import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.GoldGroup
import net.dorrinix.dorrinix.ui.domain.GoldTipsDomain

interface GoldView : BaseView {
    fun createItem(list: List<GoldGroup>)
    fun updateUserInfo(userProfile : UserProfile)
    fun updateTips(data: GoldTipsDomain)
}
