/*
 * A lazily built singleton that owns one channel implementation, always an XYFunction, and passes
 * each call through with the same arguments. onKeyDown also passes back the implementation's
 * result. The two listener setters do not go through a hook: they write the implementation's
 * protected fields directly, which works because both classes are in the same package. Apart from
 * those setters, nothing here checks order or state; any sequencing the channel needs, such as
 * init before login, is left to the implementation.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.XYFunction;
import com.xy.mid_common.callback.H5Listener;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;

/**
 * The game's single entry to the SDK. Creates the channel implementation at its first use (the
 * application's attachBaseContext) and forwards every call to it unchanged.
 */
public class XYSdk {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static XYSdk instance;
    /**
     * Fixed at construction and final, so the channel cannot be swapped at runtime.
     */
    private final XYSDKInterface impl;

    private XYSdk() {
        // The only implementation this class ever creates.
        impl = new XYFunction();
    }

    /**
     * The method is synchronized, so concurrent first calls still create a single instance. Every
     * later call also takes the lock.
     */
    public static synchronized XYSdk getInstance() {
        if (instance == null) {
            instance = new XYSdk();
        }
        return instance;
    }

    public void attachBaseContext(Application application, Context base) {
        impl.attachBaseContext(application, base);
    }

    public void initApplication(Application application) {
        impl.initApplication(application);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        impl.onConfigurationChanged(application, newConfig);
    }

    public void setUserListener(UserListener listener) {
        // Replaces any earlier listener, and null is stored as is.
        impl.mUserListener = listener;
    }

    public void setH5Listener(H5Listener listener) {
        // Replaces the implementation's logging default, and null is stored as is.
        impl.mH5Listener = listener;
    }

    public void init(Activity activity, MidCallback callback) {
        impl.init(activity, callback);
    }

    public void login(Activity activity) {
        impl.login(activity);
    }

    public void logout(Activity activity) {
        impl.logout(activity);
    }

    public void checkUpdate(Activity activity, MidCallback callback) {
        impl.checkUpdate(activity, callback);
    }

    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
        impl.recharge(activity, payInfo, callback);
    }

    public void mediumrecharge(Activity activity, PayInfo payInfo) {
        impl.mediumrecharge(activity, payInfo);
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        impl.createRoleInfo(activity, roleInfo);
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        impl.loadGameInfo(activity, roleInfo);
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        impl.upgradeRoleInfo(activity, roleInfo);
    }

    public void showUserAgrement(Activity activity) {
        impl.showUserAgrement(activity);
    }

    public void showHelpService(String uid, String sid, String roleName, String roleId, Activity activity) {
        impl.showHelpService(uid, sid, roleName, roleId, activity);
    }

    public void SDKShowCancelAccount(Activity activity) {
        impl.SDKShowCancelAccount(activity);
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // The result comes back so the host activity can decide whether to run its own key
        // handling.
        return impl.onKeyDown(activity, keyCode, event);
    }

    public void onBackPressed(Activity activity) {
        impl.onBackPressed(activity);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        impl.onCreate(activity, savedInstanceState);
    }

    public void onResume(Activity activity) {
        impl.onResume(activity);
    }

    public void onStart(Activity activity) {
        impl.onStart(activity);
    }

    public void onRestart(Activity activity) {
        impl.onRestart(activity);
    }

    public void onPause(Activity activity) {
        impl.onPause(activity);
    }

    public void onStop(Activity activity) {
        impl.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        impl.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        impl.onNewIntent(activity, intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        impl.onConfigurationChanged(activity, newConfig);
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        impl.onWindowFocusChanged(activity, hasFocus);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        impl.onSaveInstanceState(activity, outState);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        impl.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        impl.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
