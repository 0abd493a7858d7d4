/*
 * Wraps one WebView that fills a FrameLayout, configures its settings once at construction, and
 * exposes loading, history, JavaScript bridging and teardown through ISZWebView. Callers register
 * Kotlin function listeners. The chrome and page clients installed in the constructor read those
 * listener fields when progress reaches 100, when a page finishes, or when the page asks for a
 * file. clearResource destroys the WebView and sets the field to null, so any later call that uses
 * it throws a NullPointerException.
 */
package net.dorrinix.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import net.dorrinix.base.KotlinKt;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 模块描述: 浏览器对象
 */
public class SZWebView extends FrameLayout implements ISZWebView {

    private WebView x5;
    private final String JS_OBJECT_NAME = "control";
    public SZWebView(@NonNull Context context) {
        this(context, null);
    }

    public SZWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Field initializers run after super() and before this body, so chromeClient and webViewClient
     * are already built when they are attached here.
     */
    public SZWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        x5 = new WebView(context);
        x5.setBackgroundColor(0);
        x5.setVerticalScrollBarEnabled(false);
        // -1 is MATCH_PARENT for both width and height, so the WebView covers the whole frame.
        LayoutParams params = new LayoutParams(-1, -1);
        addView(x5, params);
        x5.setWebChromeClient(chromeClient);
        x5.setWebViewClient(webViewClient);
        initX5();
    }

    private void initX5() {
        x5.setOverScrollMode(View.OVER_SCROLL_NEVER);
        x5.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSetting = x5.getSettings();
        webSetting.setAllowContentAccess(true); // 使页面支持访问文件
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //支持通过js打开新窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        //启用地理定位
        webSetting.setGeolocationEnabled(true);
        //支持缩放
        webSetting.setSupportZoom(true);
        //设置可以使用localStorage
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE skips the HTTP cache for page loads. DOM storage and the database stay
        // enabled, so pages still keep localStorage data.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);

        // setMixedContentMode exists only from Lollipop. Compatibility mode lets some http
        // subresources load inside https pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    private Function1<? super ISZWebView, Unit> loadFinishListener;
    @Override
    public void setOnLoadFinishListener(@NotNull Function1<? super ISZWebView, Unit> listener) {
        loadFinishListener = listener;
    }

    //获取网页的title
    private Function1<? super String, Unit> onGetHtmlTitleListener;
    @Override
    public void setOnGetHtmlTitleListener(@NotNull Function1<? super String, Unit> listener) {
        onGetHtmlTitleListener = listener;
    }

    //加载网页内容,非主线程时切到主线程
    @Override
    public void loadWebUrl(@NotNull String url) {
        // The current thread is identified by its name. Any other thread posts the load through
        // View.post, which runs it on the UI thread's queue.
        String name = Thread.currentThread().getName();
        if("main".equals(name)){
            x5.loadUrl(url);
        }else{
            post(() -> x5.loadUrl(url));
        }
    }

    //选择文件
    private Function2<? super Boolean, ? super ValueCallback<Uri[]>, Boolean> chooseFileListener;

    @Override
    public void setOnChooseFileListener(@NotNull Function2<? super Boolean, ? super ValueCallback<Uri[]>, Boolean> listener) {
        chooseFileListener = listener;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJSObject(@NotNull JsInterface jsInterface) {
        // Pages reach this object as window.control. clearResource removes only this default name,
        // not names added through the overload below.
        this.x5.addJavascriptInterface(jsInterface,JS_OBJECT_NAME);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJSObject(@NotNull JsInterface jsInterface, String objectName) {
        x5.addJavascriptInterface(jsInterface,objectName);
    }

    @Override
    public boolean canGoBack() {
        return x5.canGoBack();
    }

    @Override
    public void goBack() {
        x5.goBack();
    }

    @Override
    public void clearResource() {
        // Loading is stopped and both clients are detached before destroy, so no progress, title
        // or file callbacks reach the listeners after teardown.
        x5.stopLoading();
        x5.removeJavascriptInterface(JS_OBJECT_NAME);
        x5.clearCache(true);
        x5.setWebViewClient(null);
        x5.setWebChromeClient(null);;
        x5.removeAllViews();
        x5.getSettings().setJavaScriptEnabled(false);;
        x5.destroy();
        x5=null;
    }

    @Override
    public boolean isContainHost(@NotNull List<String> urlList) {
        String url = x5.getUrl();
        String originalUrl = x5.getOriginalUrl();
        boolean isEmptyUrl=url==null||url.isEmpty();
        boolean isEmptyOriginUrl = originalUrl == null || originalUrl.isEmpty();
        if(isEmptyOriginUrl&&isEmptyUrl)return false;
        for (String host : urlList) {
            if(!isEmptyUrl&&url.contains(host)) return true;
            if(!isEmptyOriginUrl&&!isEmptyUrl&&originalUrl.contains(host)) return true;
        }
        return false;
    }

    private final WebChromeClient chromeClient = new WebChromeClient(){
        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Every geolocation request is denied, and the two false arguments mean the decision
            // is not remembered for that origin.
            callback.invoke(origin, false, false);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // The listener receives this wrapper, not the inner WebView, so callers work through
            // ISZWebView.
            if(i==100&&loadFinishListener!=null) loadFinishListener.invoke(SZWebView.this);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            if(chooseFileListener!=null){
                // The capture flag is passed as the first argument. If the listener returns true,
                // the WebView expects valueCallback to be invoked later, even with null, before it
                // will show another chooser.
                boolean isOnlyCamera = fileChooserParams.isCaptureEnabled();
                return chooseFileListener.invoke(isOnlyCamera,valueCallback);
            }
            return false;
        }
    };

    private final WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // When the URL is non-empty and there is no hit-test result, the URL is loaded in this
            // same view and true is returned. Otherwise false lets the WebView continue the
            // navigation itself.
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            if(!TextUtils.isEmpty(s)&&hitTestResult==null){
                webView.loadUrl(s);
                return true;
            }
            return false;

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            if(onGetHtmlTitleListener!=null){
                // The title is read when the page reports it has finished, so it reflects the
                // page's title at that moment.
                onGetHtmlTitleListener.invoke(webView.getTitle());
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            //加载失败
            KotlinKt.printLog(this,"加载网页失败:"+webResourceRequest.getUrl());
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Cancelling rejects the certificate and stops the load. The error is only logged, and
            // no listener is told.
            sslErrorHandler.cancel();
            KotlinKt.printLog(this,"加载网页错误:"+webView.getUrl());
        }
    };


    @Override
    public void forceFocused() {
        // FOCUS_BLOCK_DESCENDANTS keeps the WebView's child views from taking focus. It is applied
        // to the WebView, not to this frame.
        x5.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
}
