package com.xy.common.xysdk;

import android.app.Activity;

import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;

/**
 * 下载确认框（会员 APP 未安装、游戏有新版本时）。确认后向页面申请存储权限，权限结果由页面的
 * onRequestPermissionsResult 开始下载。
 */
public class AppDownloadDialog {
    public static final int REQUEST_CODE = 4113;
    private final Activity activity;

    public AppDownloadDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called from any thread (the WebView bridge calls it); the dialog is built on the UI
     * thread.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    createDialog();
                }
            }
        });
    }

    private void createDialog() {
        SdkDialogs.showSelect(activity, "需要下载安装包，是否立即下载？", "取消", "下载", new Runnable() {
            @Override
            public void run() {
                activity.requestPermissions(StringUtils.permissionsREAD, REQUEST_CODE);
            }
        }, null);
    }
}
