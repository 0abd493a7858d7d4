/*
 * Callbacks the profile presenter uses to push profile, address presence and WeChat binding state
 * to the screen.
 */
package net.dorrinix.dorrinix.ui.activity.home.profile

import net.dorrinix.dorrinix.manager.UserProfile
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface ProfileView : BaseView{
    fun updateUI( profile:UserProfile)

    fun updateAddress(haveAddress: Boolean)

    fun isBindWeChat(isBind: Boolean, content: String?)

}
