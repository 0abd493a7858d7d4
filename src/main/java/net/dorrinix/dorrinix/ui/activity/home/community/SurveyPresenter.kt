/*
 * Passes community data loaded by the base presenter straight to the view's updateUI.
 */
package net.dorrinix.dorrinix.ui.activity.home.community

import net.dorrinix.dorrinix.ui.activity.home.domain.CommunityData

class SurveyPresenter(view: SurveyView) : CommunityBasePresenter<SurveyView>(view) {

    override fun onLoadSuccess(data: CommunityData) {
        mView.updateUI(data)
    }

}
