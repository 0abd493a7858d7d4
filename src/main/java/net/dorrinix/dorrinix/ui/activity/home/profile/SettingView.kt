/*
 * Callbacks SettingPresenter uses to show its item list and to handle about and account-removal
 * clicks.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import java.util.ArrayList
import net.dorrinix.dorrinix.update.UpdateView

interface SettingView : UpdateView {
    fun showItemView(tempList: ArrayList<SettingItem>)
    fun onClickAbout(item: SettingItem)
    fun cleanAccount(item: SettingItem)

}
