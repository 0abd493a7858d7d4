/*
 * Lets a screen report its type string and receive loaded community data to display.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface SurveyView : BaseView {

    fun getTYpe(): String

    fun updateUI(data: CommunityData)
}
