/*
 * A click handler that ignores the clicked view and routes through ARouter to the in-app browser
 * page, passing a fixed, encoded address as the url extra.
 */
package net.dorrinix.dorrinix.ui.activity.home.questionnaire

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

import net.dorrinix.dorrinix.utils.kotlin.encode

object OpenBrowserClick : (View) -> Unit {

    override fun invoke(view: View) {
        ARouter.getInstance().build("/browser/browser").withString(
            "url", ("https://www.survey-app.example//app/delete_user/sclution.html").encode()
        ).navigation()
    }

}
