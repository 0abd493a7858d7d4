/*
 * Fragment that shows one product web page and lets the page ask the host activity to change its
 * title action. `newInstance` stores the URL and a page index in the arguments. `initView` reads
 * the URL, registers a JavaScript object, and loads the page. When the page calls `showShare`, the
 * fragment posts to the WebView and passes its own index and the page's id to the activity, which
 * must implement `ProductView`.
 */
package net.dorrinix.dorrinix.ui.activity.show

import android.os.Bundle
import android.webkit.JavascriptInterface

import kotlinx.android.synthetic.main.view_web_view.*
import net.dorrinix.baseui.base.UIBaseFragment
import net.dorrinix.browser.JsInterface
import net.dorrinix.dorrinix.R

class ProductWebFragment : UIBaseFragment() {

    companion object {

        private const val keyUrl = "keyUrl"
        private const val keyIndex = "keyIndex"

        fun newInstance(url: String, index: Int): ProductWebFragment {
            return ProductWebFragment().apply {
                arguments = Bundle().apply {
                    putString(keyUrl, url)
                    putInt(keyIndex, index)
                }
            }
        }
    }

    override fun isShowTitle(): Boolean {
        return false
    }

    override fun onDestroyView() {
        // Web view resources are cleared before the base class tears down the view.
        webView?.clearResource()
        super.onDestroyView()
    }

    override fun getContentLayoutResource(): Int {
        return R.layout.view_web_view
    }

    override fun initView(intent: Bundle?) {

        // Missing arguments load an empty URL.
        val url = intent?.getString(keyUrl) ?: ""

        webView?.addJSObject(object : JsInterface {
            // Android exposes only annotated methods to page scripts, so `showShare` must keep
            // this annotation to be callable from JavaScript.
            @JavascriptInterface
            fun showShare(id: String) {
                //网页通知可以显示右边的按钮
                showShareButton(id)
            }
        })

        webView.loadWebUrl(url)
    }

    /**
     * JavaScript bridge calls arrive off the main thread, so the UI change is posted to the
     * WebView. The host activity is cast to `ProductView`, which throws if the activity does not
     * implement it.
     */
    private fun showShareButton(id: String) {
        webView?.post {
            // If no index was stored, 0 is used.
            val index = arguments?.getInt(keyIndex, 0) ?: 0

            (activity as ProductView).changeTitleAction(index, id)
        }
    }
}
