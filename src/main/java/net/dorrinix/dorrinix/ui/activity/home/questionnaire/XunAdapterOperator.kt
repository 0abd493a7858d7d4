/*
 * Extends AdapterOperator with a callback for a tap on one task item's label.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import net.dorrinix.dorrinix.ui.activity.home.domain.HomeTaskDomain

interface XunAdapterOperator: AdapterOperator {
    fun clickLabel(item: HomeTaskDomain)
}
