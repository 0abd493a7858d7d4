/*
 * Callbacks through which MyLevelPresenter pushes growth info, the level list and the current
 * level into the screen.
 */
package net.dorrinix.dorrinix.ui.activity.home.my.presenter

import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.dorrinix.ui.domain.LevelListItem
import net.dorrinix.dorrinix.ui.domain.UserGrowInfo

interface MyLevelView : BaseView {
    fun updateUserInfo(data: UserGrowInfo)
    fun updateList(levelList: List<LevelListItem>, level: Int)
    fun initIndicator(levelList: List<LevelListItem>, level: Int)
}
