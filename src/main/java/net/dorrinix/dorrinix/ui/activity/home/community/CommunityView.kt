/*
 * These are the callbacks CommunityPresenter uses to show the welcome page, the post list with the
 * community name, or an error message.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CheckCommunityStateData
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface CommunityView :
    BaseView {

    fun showCommunityWelcome(data: CheckCommunityStateData)

    fun showCommunityList(communityName: String)

    fun showErrorView(info: String)
}
