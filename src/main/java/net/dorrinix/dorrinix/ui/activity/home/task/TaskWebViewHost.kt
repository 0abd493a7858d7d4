/*
 * A host answers a Details item's question, reporting back through onSubmit's Boolean.
 */
package net.dorrinix.dorrinix.ui.activity.home.task

import net.dorrinix.dorrinix.ui.activity.home.domain.Details

interface TaskWebViewHost {
    fun toAnswerQuestion(item: Details, onSubmit: (Boolean) -> Unit)
}
