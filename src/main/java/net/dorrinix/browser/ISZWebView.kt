/*
 * Contract for a web view wrapper. It covers back navigation, URL loading, resource cleanup,
 * JavaScript object injection, forced focus, a host check, and listeners for the page title, load
 * finish and file choosing.
 */
package net.dorrinix.browser

import android.net.Uri
import android.webkit.ValueCallback

interface ISZWebView {
    fun canGoBack(): Boolean

    fun goBack()

    fun loadWebUrl(url: String)

    fun clearResource()

    fun addJSObject(jsInterface: JsInterface, name: String)

    fun addJSObject(jsInterface: JsInterface)

    fun forceFocused()

    fun setOnGetHtmlTitleListener(listener: (html: String) -> Unit)

    fun setOnLoadFinishListener(listener: (webView: ISZWebView) -> Unit)

    fun setOnChooseFileListener(listener: (isCapture: Boolean, callback: ValueCallback<Array<Uri>>) -> Boolean)

    fun isContainHost(urlList: List<String>): Boolean
}
