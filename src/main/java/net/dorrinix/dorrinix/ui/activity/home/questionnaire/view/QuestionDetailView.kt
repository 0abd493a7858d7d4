/*
 * Declares what a questionnaire-detail screen must provide so other code can drive it: loading a
 * URL, reporting invalid input, enabling submit, showing a province/city picker, a notification, a
 * front overlay and several share views. It also supplies the banner id and age back to its caller
 * through the getters.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire.view

import java.util.ArrayList

import net.dorrinix.dorrinix.dialog.ShareDataDomain
import net.dorrinix.dorrinix.ui.activity.home.domain.CheckQuestionContent
import net.dorrinix.dorrinix.ui.base.view.BaseView
import net.dorrinix.kbt.domain.City

interface QuestionDetailView : BaseView {
    fun loadUrl(src: String)
    fun showNotValid(info: String)

    /**
     * code defaults to "0", so callers may pass only the message.
     */
    fun notValid(msg: String, code: String = "0")
    fun finishedRequirePage()
    fun toPerfectedProfile()
    fun submitButtonEnable(b: Boolean)
    fun getBannerId(): String
    fun getAge(): String
    fun showPicker(province: ArrayList<City>, cityS: ArrayList<ArrayList<City>>)

    fun showNotify(notifyContent: CheckQuestionContent.AppSurveyWelcomeDomain, word: String, share: Boolean)

    fun showFrontView(url: String)
    fun hideFrontView()

    fun loadShare()
    fun showShareWebView(data: ShareDataDomain)
    fun shareViewVisible(visible: Boolean)
    fun showShareView()
    /**
     * add defaults to true when the caller omits it.
     */
    fun showShareView(share: ShareDataDomain, banner: Boolean, add: Boolean = true)
}
