/*
 * Static entry point for the game SDK. Most calls are passed to XYSdkPresenter, the floatball and
 * help-service calls go to XYLoginCenter, and getXYUserCenter opens XYUserCenterActivity directly.
 * The configuration setters write static fields on XYSdkPresenter, so one setting applies
 * process-wide rather than per activity. Some role-report methods drop or reorder arguments on the
 * way through, so the presenter's parameter order matters more than the names used here.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYLoginCenter;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.ui.XYUserCenterActivity;

public class XYSdk {

    public static void attachBaseContext(Application application) {

    }
    public static void attachBaseContext(Activity activity,Context base) {

    }
    public static void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {

    }
    public static void onConfigurationChanged(Activity activity,Configuration newConfig) {

    }
    public static void onNewIntent(Activity activity,Intent intent) {

    }
    public static void onRestart(Activity activity) {

    }
    public static void onSaveInstanceState(Activity activity,Bundle outState) {

    }
    public static void onStop(Activity activity) {

    }
    public static void onWindowFocusChanged(Activity activity,boolean hasFocus) {

    }
    /**
     * The game id and crash-report flag are handed to the presenter unchanged.
     */
    public static void init(Application application, String gameId, boolean isBugly) {
        XYSdkPresenter.init(application, gameId, isBugly);
    }

    public static void showUserAgrement(Activity context, XY2UserAgreementCallback callback) {
        XYSdkPresenter.showUserAgrement(context, callback);
    }

    /**
     * Only the callback reaches XYSdkPresenter; the activity argument is not used.
     */
    public static void setUpdateCallBack(Activity context, XYUpdateCallback callback) {
        XYSdkPresenter.setUpdateCallBack(callback);
    }

    public static void setCheckUpdate(boolean isCheckUpdate) {
        XYSdkPresenter.isCheckUpdate = isCheckUpdate;
    }

    /**
     * This two-flag overload leaves isPermissionExplain as it was, and both values are logged at
     * error level under the tag "xysdk".
     */
    public static void setRequestPermission(boolean isRequestImeiPermission, boolean isRequestWriteStoragePermission) {
        XYSdkPresenter.isRequestImeiPermission = isRequestImeiPermission;
        XYSdkPresenter.isRequestWriteStoragePermission = isRequestWriteStoragePermission;
        Log.e("xysdk", " setRequestPermission " + "isRequestImeiPermission:" + isRequestImeiPermission + "||isRequestWriteStoragePermission:" + isRequestWriteStoragePermission);
    }

    /**
     * Same as the two-flag overload, but it also sets isPermissionExplain.
     */
    public static void setRequestPermission(boolean isRequestImeiPermission, boolean isRequestWriteStoragePermission, boolean isPermissionExplain) {
        XYSdkPresenter.isRequestImeiPermission = isRequestImeiPermission;
        XYSdkPresenter.isRequestWriteStoragePermission = isRequestWriteStoragePermission;
        XYSdkPresenter.isPermissionExplain = isPermissionExplain;
        Log.e("xysdk", " setRequestPermission " + "isRequestImeiPermission:" + isRequestImeiPermission + "||isRequestWriteStoragePermission:" + isRequestWriteStoragePermission + "||isPermissionExplain:" + isPermissionExplain);
    }

    public static void checkUpdate(Activity activity) {
        XYSdkPresenter.checkUpdate(activity);
    }

    public static void onCreate(Activity activity) {
        XYSdkPresenter.onCreate(activity);
    }
    public static void setSubQdLevel(boolean isSubQdLevel, int qdLevel) {
        XYSdkPresenter.setSubQdLevel(isSubQdLevel, qdLevel);
    }
    public static void login(Activity activity, XYLoginCallback callback) {
        XYSdkPresenter.login(activity, callback);
    }

    /**
     * XYLoginCenter.instance() runs before the static showFloatball call, and the same order is
     * used in hideFloatball.
     */
    public static void showFloatball(Activity activity) {
        XYLoginCenter.instance();
        XYLoginCenter.showFloatball(activity);
    }

    public static void hideFloatball(Activity activity) {
        XYLoginCenter.instance();
        XYLoginCenter.hideFloatball(activity);
    }

    public static void logout(Activity activity) {
        XYSdkPresenter.logout(activity);
    }

    public static void onResume(Activity activity) {
        XYSdkPresenter.onResume(activity);
    }

    /**
     * All fifteen arguments are forwarded to the presenter unchanged and in the same order.
     */
    public static void recharge(Activity activity, XYPayCallback payCallback, String money, String orderCode, String productNo, String productName, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String callbackInfo, String ext1, String ext2) {
        XYSdkPresenter.recharge(activity, payCallback, money, orderCode, productNo, productName, serverNo, serverName, roleNo, roleId, roleName, roleLevel, callbackInfo, ext1, ext2);
    }

    /**
     * Same forwarding as recharge, but without a pay callback and without callbackInfo.
     */
    public static void mediumrecharge(Activity activity, String money, String orderCode, String productNo, String productName, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String ext1, String ext2) {
        XYSdkPresenter.mediumrecharge(activity, money, orderCode, productNo, productName, serverNo, serverName, roleNo, roleId, roleName, roleLevel, ext1, ext2);
    }

    /**
     * Forwards serverNo, serverName, roleId, roleName and roleLevel; roleNo and iconUrl are not
     * passed on.
     */
    public static void playLog(Activity activity, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String iconUrl) {
        XYSdkPresenter.playLog(activity, serverNo, serverName, roleId, roleName, roleLevel);
    }

    /**
     * Forwards serverNo, serverName, roleId, createRoleName and createRoleTime; roleNo and iconUrl
     * are not passed on.
     */
    public static void createRole(Activity activity, String serverNo, String serverName, String roleNo, String roleId, String createRoleName, String createRoleTime, String iconUrl) {
        XYSdkPresenter.createRole(activity, serverNo, serverName, roleId, createRoleName, createRoleTime);
    }

    /**
     * The presenter receives serverName, roleLevel, roleId, roleName1 and iconUrl in that order,
     * and serverNo and roleNo are not passed on.
     */
    public static void updateRoleGrade(Activity activity, String serverNo, String serverName, String roleNo, String roleId, String roleName1, String roleLevel, String iconUrl) {
        XYSdkPresenter.updateRoleGrade(activity, serverName, roleLevel, roleId, roleName1, iconUrl);
    }

    public static void exit(Activity activity, XYExitCallback exitCallback) {
        XYSdkPresenter.exit(activity, exitCallback);
    }

    /**
     * The help service goes through the XYLoginCenter instance, not the presenter.
     */
    public static void showHelpService(Activity activity) {
        XYLoginCenter.instance().getHelpService(activity);
    }

    public static void showCancelAccount(Activity activity) {
        XYSdkPresenter.showCancelAccount(activity);
    }

    /**
     * Starts the user center directly with an explicit Intent, so activity must be non-null or
     * this throws NullPointerException.
     */
    public static void getXYUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, XYUserCenterActivity.class));
    }

    public static void onPause(Activity activity) {
        XYSdkPresenter.onPause(activity);
    }

    public static void onStart(Activity activity) {
        XYSdkPresenter.onStart(activity);
    }

    /**
     * Any Exception thrown by the presenter's teardown is printed and swallowed, so it does not
     * propagate into the host activity's onDestroy; Errors are not caught.
     */
    public static void onDestroy(Activity activity) {
        try {
            XYSdkPresenter.onDestroy(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        XYSdkPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
