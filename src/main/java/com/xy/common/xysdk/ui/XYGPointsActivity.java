/*
 * Shows the page named by the "url" intent extra in a WebView, configured with JavaScript, DOM
 * storage and caching that depend on connectivity and screen density. A JsBridge registered as
 * "JS" lets the page close the activity, and the WebView's timers are paused and resumed with the
 * activity lifecycle. A custom WebViewClient cancels loads that hit SSL errors, and the chrome
 * client keeps file-chooser callbacks in fields.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xy.common.xysdk.util.LocalStore;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;

/**
 * 积分H5页面，通过WebView展示
 */
public class XYGPointsActivity extends BaseControlActivity {

    /**
     * Set in onCreate; onPause and onResume check it for null before use.
     */
    WebView webView;
    private String url;

    public XYGPointsActivity() {
        new WebViewClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou2_activity_gpoints"));
        this.webView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou2_web_Activity"));
        // A missing extra leaves url null, and it is passed to loadUrl as is.
        url = getIntent().getStringExtra("url");
        LogUtil2.logError("turnNewPage url00000:" + url);
        initWebView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.logInfo("onActivityResult");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
            // pauseTimers acts on all WebViews in the process, not just this one, so onResume must
            // resume them.
            this.webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            this.webView.resumeTimers();
        }

    }


    private void initWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setTextZoom(100);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        //自适应手机屏幕
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // Online loads use normal caching, while offline loads take cached content even when
        // stale.
        if (LocalStore.isNetworkConnected(this)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);

        // File access stays on, but pages loaded from file URLs may not reach other file or
        // other-origin content.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // applyCacheSettings runs later and sets the cache dir as the path, so that value is the
        // one that stays in effect.
        settings.setAppCachePath(this.getFilesDir().getAbsolutePath());
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        // Only the 120, 160 and 240 dpi buckets choose a zoom; other densities keep the WebView
        // default.
        if (density == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (density == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (density == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        this.applyCacheSettings(settings, this);
        this.applyWindowSettings(settings);
        // The page reaches the bridge as window.JS, e.g. JS.xyclosewebview() closes this activity.
        this.webView.addJavascriptInterface(new JsBridge(this, this.webView), "JS");
        // Clients are set before loadUrl so the first load already uses them.
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.setWebChromeClient(chromeClient);
        this.webView.loadUrl(url);
    }

    public void applyCacheSettings(WebSettings settings, Activity activity) {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
    }


    public void applyWindowSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }


    public class JsBridge {
        public JsBridge(Activity activity, WebView webView) {
        }

        @JavascriptInterface
        public void xyclosewebview() {
            XYGPointsActivity.this.finish();
        }
    }

    public class WebViewClient extends android.webkit.WebViewClient {
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        /**
         * Any SSL error cancels the load, so a page with a certificate problem does not display.
         */
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();

        }

        /**
         * The default result lets the WebView load the link itself rather than hand it to another
         * app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }


    }

    //处理file域 上传文件
    WebChromeClient chromeClient = new WebChromeClient() {

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            filePathCallback = valueCallback;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            filePathCallback = valueCallback;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            filePathCallback = valueCallback;
        }

        // Returning true tells the WebView that this client is handling the chooser and will
        // answer the stored callback.
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbackL, FileChooserParams fileChooserParamsL) {
            filePathsCallback = filePathCallbackL;
            return true;
        }
    };

    /**
     * Hold the callbacks handed over by the chrome client.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathsCallback;


}
