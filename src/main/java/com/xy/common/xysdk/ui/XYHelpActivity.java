/*
 * Shows a help page in a WebView with a back button. onCreate binds the views and calls initDatas,
 * which keeps the entry point extra, configures and loads the page, then wires the back button.
 * Page script reaches the activity through a bridge registered as "JS": appDownload hops to the UI
 * thread to launch or offer the token app and report the click, and iosToast shows a notice. A
 * permission result starts an APK download once the read permissions are held.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.PackageUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.AppDownloadDialog;
import com.ys.soul.Soul;

/**
 * 帮助页弹框
 */
public class XYHelpActivity extends BaseControlActivity {
    private WebView webView;
    private ImageView backButton;
    private ApkDownloader apkDownloader;
    /**
     * Read from the launching Intent by initDatas; launchTokenApp passes it as the event name of
     * its second report, and it is null when the extra is absent.
     */
    private String entryPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceHelper.getResourceIdByContext(this, "layout", "activity_xyhelp");
        setContentView(layoutId);
        TextView xyyou_tv_title = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_query_back"));
        webView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "wb_app_download"));
        initDatas();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission result starts the download once
        // nothing in StringUtils.permissionsREAD is missing. The downloader is created on the
        // first grant and reused afterwards, so later grants call start() again on that same
        // instance.
        if (!StringUtils.lacksPermissions(this, StringUtils.permissionsREAD)) {
            if (apkDownloader == null) {
                apkDownloader = new ApkDownloader(this, StringUtils.downloadUrl, "Nova游戏会员", "", StringUtils.fileMd5);
            }
            apkDownloader.start();
        } else {
            ToastUtils.show(this, "授权失败", 2);
        }

    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        entryPoint = intent.getStringExtra("10001");
        setupWebView();
        setListeners();
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XYHelpActivity.this.finish();
            }
        });
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");//设置默认为utf-8
        webSettings.setLoadsImagesAutomatically(true); // 加载图片
        //设置 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        //开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        // applyStorageSettings runs after this and sets the app cache path again to the cache
        // directory, so that later value is the one in effect.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "qqqq";
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setJavaScriptEnabled(true);

        applyStorageSettings(webSettings);
        applyWindowSettings(webSettings);

        // Registered before loadUrl so that page script can call JS.appDownload() and
        // JS.iosToast() from the first load.
        webView.addJavascriptInterface(new JavascriptBridge(this, webView), "JS");
        webView.setWebChromeClient(new ProgressWebChromeClient());
        String url = Soul.address("https://token.gamesdk.example/Lpage/index.html").toString();
        webView.loadUrl(url);
    }

    private void applyWindowSettings(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        // Script may open windows without a user gesture, but with multiple windows off the
        // WebView does not create separate windows for them.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void applyStorageSettings(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

    }

    public class JavascriptBridge {

        /**
         * Both arguments are ignored; the bridge methods use the enclosing activity directly.
         */
        public JavascriptBridge(Activity activity, WebView webView) {
        }

        // 已安装则打开应用，否则提示下载
        @JavascriptInterface
        public void appDownload() {
            // @JavascriptInterface methods are called on a WebView background thread, so
            // launchTokenApp, which starts an app or shows a dialog, is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    launchTokenApp();
                }
            });
        }

        @JavascriptInterface
        public void iosToast() {
            ToastUtils.show(XYHelpActivity.this, "当前为安卓设备，请选择【安卓下载】", 1);

        }

    }

    public void launchTokenApp() {
        // If the app is installed, it is launched and a "CodeClick" event is reported (with an
        // empty uid when no user is known). Otherwise the download dialog is shown.
        if (PackageUtils.getInstance().isAppInstalled(this, "com.xy.mobiletoken")) {
            PackageUtils.getInstance().launchApp(this, "com.xy.mobiletoken");
            StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo != null ? XYSdkPresenter.userInfo.id : "", "CodeClick", "1");
        } else {
            AppDownloadDialog downloader = new AppDownloadDialog(this);
            downloader.show();
        }
        // This report runs in both branches with the entry point as the event name. The uid falls
        // back to empty when the user or its id is null, and any exception is printed instead of
        // propagated.
        try {
            if (XYSdkPresenter.userInfo != null && XYSdkPresenter.userInfo.id != null) {
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, entryPoint, "1");
            } else {
                StringUtils.openisclick(this, "1", "", entryPoint, "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ProgressWebChromeClient extends WebChromeClient {

        /**
         * Only forwards to the default implementation; the progress value is not used.
         */
        @Override
        public void onProgressChanged (WebView view, int newProgress){
            super.onProgressChanged(view, newProgress);
        }
    }

}
