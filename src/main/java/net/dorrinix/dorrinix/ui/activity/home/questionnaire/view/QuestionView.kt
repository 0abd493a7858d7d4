/*
 * Callbacks a questionnaire list uses to fill its adapter and end refresh or paging.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.view

import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.base.view.BaseView

interface QuestionView : BaseView {
    fun setAdapter(surveyList: List<HomeTaskDomain>)
    fun hideRefresh()
    fun noMoreData()
    fun loadMoreEnd()
}
