/*
 * Extends the item-click callback with a share callback for questionnaire history items.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 */
interface QuestionHistoryAdapterOperator : AdapterOperator {
    fun clickShare(item: HomeTaskDomain)
}
