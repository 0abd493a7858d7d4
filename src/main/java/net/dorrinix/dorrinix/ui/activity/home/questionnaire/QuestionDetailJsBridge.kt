/*
 * Exposes questionnaire actions to page JavaScript, each handing off to the owning
 * QuestionDetailActivity or its presenter: closing, returning results, share-button visibility and
 * shares.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface

import net.dorrinix.browser.JsInterface
import net.dorrinix.dorrinix.eventbus.EventBusData
import net.dorrinix.dorrinix.http.paramsOf
import net.dorrinix.dorrinix.utils.kotlin.startActivity

import org.greenrobot.eventbus.EventBus

class QuestionDetailJsBridge(private val activity: QuestionDetailActivity) : JsInterface {

    @JavascriptInterface
    fun getAppData(key: String): String {
        val paramsOf = paramsOf()
        return if (paramsOf.containsKey(key)) {
            paramsOf[key] ?: ""
        } else {
            ""
        }
    }

    @JavascriptInterface
    fun startActivityPage(page: String) {
        activity.startActivity(page)
    }

    /**
     * This posts an EventBus refreshQuestionList event before closing.
     */
    @JavascriptInterface
    fun finish() {
        EventBus.getDefault().post(EventBusData().apply { refreshQuestionList = true })
        activity.finish()
    }

    /**
     * This returns the page's value as RESULT_OK under key_result_data and posts no refresh event.
     */
    @JavascriptInterface
    fun finish(resultCode: String) {
        val intent = Intent()
        intent.putExtra("key_result_data", resultCode)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    @JavascriptInterface
    fun showShare(id: String) {
        activity.showShareButton(id)
    }

    @JavascriptInterface
    fun hideShare() {
        activity.hideShareButton()
    }

    @JavascriptInterface
    fun deductShare() {
        activity.mPresenter?.loadShare()
    }

    @JavascriptInterface
    fun share() {
        activity.mPresenter?.loadWebShare()
    }

    @JavascriptInterface
    fun clickQuestionnaire(id: String) {
        QuestionDetailActivity.start(activity, id)
        // This is the no-argument finish, so the refresh event is posted too.
        finish()
    }

    @JavascriptInterface
    fun shareImage(json: String) {
        this.activity.runOnUiThread { this.activity.showShareCardDialog(json) }
    }

}
