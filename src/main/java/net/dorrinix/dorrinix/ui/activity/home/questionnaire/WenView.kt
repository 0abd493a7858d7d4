/*
 * Callbacks the screen supplies to its adapter and holders: category, task item and label taps,
 * and showing a tips dialog.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.ThirdQuestionList

interface WenView {
    fun clickCategory(item: ThirdQuestionList)
    fun clickQuestionItem(item: HomeTaskDomain)

    fun clickLabel()

    fun showTipsDialog(tips: String)
}
