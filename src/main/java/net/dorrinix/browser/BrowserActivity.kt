package net.dorrinix.browser

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import java.net.URLDecoder
import net.dorrinix.base.R

/**
 * The browser module's page (route `/browser/browser`): the "url" its callers pass, URL-encoded,
 * loaded in an [SZWebView] under the page's own title; back steps back through the page first.
 */
@Route(path = "/browser/browser")
class BrowserActivity : AppCompatActivity() {
    private lateinit var webView: SZWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.browser_activity_browser)
        val title = findViewById<TextView>(R.id.tvBrowserTitle)
        findViewById<TextView>(R.id.tvBrowserBack).setOnClickListener { onBackPressed() }
        webView = findViewById(R.id.browserWebView)
        webView.setOnGetHtmlTitleListener { title.text = it }
        webView.loadWebUrl(URLDecoder.decode(intent.getStringExtra("url") ?: "", "UTF-8"))
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.clearResource()
        super.onDestroy()
    }
}
