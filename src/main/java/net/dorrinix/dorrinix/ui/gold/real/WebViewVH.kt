/*
 * Holds the detail web row. loadUrl looks up its web view on each call and passes an empty string
 * when the url is null.
 */
package net.dorrinix.dorrinix.ui.gold.real

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import net.dorrinix.browser.SZWebView
import net.dorrinix.dorrinix.R

/**
 * The goods detail's second row (RealGoodsDetailAdapter): a web view loading the detail page.
 */
class WebViewVH(view: View) : RecyclerView.ViewHolder(view) {
    fun loadUrl(url: String?) {
        itemView.findViewById<SZWebView>(R.id.webView).loadWebUrl(url ?: "")
    }
}
