/*
 * Keeps one static Toast, so a new message replaces the visible one instead of queueing behind it.
 * Both show and cancel post to the same main-thread handler, so they run in the order they were
 * called, from whatever thread.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * SDK 的提示。type：1 提示，2 错误（显示时间长），3 成功。
 * 可在任意线程调用（网络回调、WebView 桥线程），统一切到主线程显示；msg 为空时不显示。
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void show(Context context, final String msg, final int type) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context is used when available, so the queued toast does not keep an
        // Activity alive.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                // 新提示替换旧提示，不排队
                toast = Toast.makeText(appContext, msg, type == 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    /**
     * Posted like show(), so it also cancels a toast whose show was posted earlier but has not run
     * yet.
     */
    public static void cancel(Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }
}
