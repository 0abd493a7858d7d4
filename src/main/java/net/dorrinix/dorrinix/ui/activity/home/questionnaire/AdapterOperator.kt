package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain

/**
 * @package net.dorrinix.dorrinix.ui.activity.home.questionnaire
 */
interface AdapterOperator {

    /**
     * 点击item
     */
    fun clickAdapterItem(item: HomeTaskDomain)
}
