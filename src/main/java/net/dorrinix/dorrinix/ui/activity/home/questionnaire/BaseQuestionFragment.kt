/*
 * Callbacks a question screen receives when search text changes, starts or is cancelled.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

interface BaseQuestionFragment {
    fun onSearchText(text: CharSequence)
    fun onSearchStart()
    fun onSearchCancel()
}
