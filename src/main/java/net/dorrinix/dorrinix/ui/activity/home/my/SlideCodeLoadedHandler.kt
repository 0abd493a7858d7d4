/*
 * When the web view finishes loading, this hides the loading view, skipping it if that view is
 * null.
 */
package net.dorrinix.dorrinix.ui.activity.home.my

import android.view.View
import net.dorrinix.browser.ISZWebView

class SlideCodeLoadedHandler(private val rlLoad: View?) : (ISZWebView) -> Unit {
    override fun invoke(webView: ISZWebView) {
        rlLoad?.visibility = View.GONE
    }

}
