/*
 * Gives every channel hook that XYSdk forwards an empty default: application setup, login, pay,
 * role reports, pages and activity lifecycle. Only init, checkUpdate, onKeyDown and onBackPressed
 * do something. init runs checkUpdate, which by default fails with code -1. onBackPressed goes
 * through onKeyDown, which returns false. The protected fields are the state a channel shares:
 * XYSdk writes the two listeners directly, and userInfo is held for the subclass.
 */
package com.xy.mid_common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.H5Listener;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.utils.LogUtil;

/**
 * Base of a channel implementation. Every hook is a no-op unless stated; an implementation
 * overrides the ones its channel needs.
 */
public class XYSDKInterface {
    /** Set on a successful login; the pay and role calls read its id. */
    protected XYUserInfo userInfo;
    /**
     * Null until XYSdk.setUserListener is called, so a subclass must check it before calling it.
     */
    protected UserListener mUserListener;
    /** Until the host hands one in (XYSdk.setH5Listener), the float-ball "刷新"/"首页" items only log. */
    protected H5Listener mH5Listener = new H5Listener() {
        @Override
        public void refresh() {
            LogUtil.e("H5Listener refresh");
        }

        @Override
        public void indexWeb() {
            LogUtil.e("H5Listener indexWeb");
        }
    };

    public void initApplication(Application application) {
    }

    public void attachBaseContext(Application application, Context base) {
    }

    public void attachBaseContext(Activity activity, Context base) {
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
    }

    /** The start-up check is the update check. */
    public void init(Activity activity, MidCallback callback) {
        // Overriding checkUpdate also changes init, and an init override that skips checkUpdate
        // loses the check.
        checkUpdate(activity, callback);
    }

    public void checkUpdate(Activity activity, MidCallback callback) {
        // The callback must not be null, because it is called at once on the caller's thread.
        callback.onFail(-1, "无需更新Apk");
    }

    public void login(Activity activity) {
    }

    public void logout(Activity activity) {
    }

    public void mediumrecharge(Activity activity, PayInfo payInfo) {
    }

    public void recharge(Activity activity, PayInfo payInfo, MidCallback callback) {
    }

    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
    }

    public void showUserAgrement(Activity activity) {
    }

    public void showHelpService(String uid, String sid, String roleName, String roleId, Activity activity) {
    }

    public void SDKShowCancelAccount(Activity activity) {
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Returning false leaves the key event unconsumed.
        return false;
    }

    /** Back goes the same way as the back key. */
    public void onBackPressed(Activity activity) {
        // The event passed is null, so any onKeyDown override must cope with a null event.
        onKeyDown(activity, KeyEvent.KEYCODE_BACK, null);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onResume(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
