/*
 * Adapts the channel-neutral XYSDKInterface calls to the static XYSdk facade, covering application
 * and activity lifecycle events, login, payment, update checks, role reporting and exit. A
 * successful login is copied into the inherited userInfo field and handed to mUserListener, while
 * H5 refresh and index events go to mH5Listener. Payment and role-report methods read userInfo.id,
 * which this class assigns only on login success. The SDK's asynchronous results are mapped onto
 * MidCallback's onSuccess and onFail.
 */
package com.xy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYExitCallback;
import com.xy.common.xysdk.ui.XYLoginCallback;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.mid_common.XYSDKInterface;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.ActivityManager;
import com.xy.mid_common.utils.LogUtil;

public class XYFunction extends XYSDKInterface {
    @Override
    public void initApplication(Application application) {
        super.initApplication(application);
        // The game id and the crash-report flag are read from static XyConfig values at this
        // point, so they need their values before the Application is initialised.
        XYSdk.init(application, XyConfig.gameId, XyConfig.XYisbugly);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        super.attachBaseContext(application, base);
        XYSdk.attachBaseContext(application);
    }

    @Override
    public void checkUpdate(Activity activity, final MidCallback callback) {
        // The listener is registered before checkUpdate runs so the result has a receiver. An
        // available update is reported as onSuccess(null), and no update is reported through
        // onFail with code -1 and a message.
        XYSdk.setUpdateCallBack(activity, new XYUpdateCallback() {
            @Override
            public void onUpdateStatus(boolean hasUpdate) {
                if (hasUpdate) {
                    callback.onSuccess(null);
                } else {
                    callback.onFail(-1, "无需更新Apk");
                }
            }
        });
        XYSdk.checkUpdate(activity);
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
        XYSdk.login(activity, new XYLoginCallback() {
            @Override
            public void onLoginSuccess(XYUserInfo xyUserInfo) {
                // Copies the SDK user into the mid_common bean held in the inherited userInfo
                // field. Later payment and role calls read userInfo.id from it, and bangWx is set
                // afterwards because the constructor does not take it.
                userInfo = new com.xy.mid_common.bean.XYUserInfo(
                        xyUserInfo.id,
                        xyUserInfo.nickName,
                        xyUserInfo.sex,
                        xyUserInfo.headImgUrl,
                        xyUserInfo.token,
                        xyUserInfo.loginTime
                );
                userInfo.bangWx = xyUserInfo.bangWx;
                mUserListener.loginSuccess(userInfo);
            }

            @Override
            public void onLoginError(String error) {
                // Login errors reach the listener with the fixed code -3 and the SDK's message
                // text.
                mUserListener.loginFail(-3, error);
            }

            // A cancelled login sends nothing to mUserListener.
            @Override
            public void onLoginCancel() {

            }

            @Override
            public void onLogout() {
                mUserListener.logout();
            }

            // refresh and indexWeb are relayed to the H5 listener, not the user listener.
            @Override
            public void refresh() {
                mH5Listener.refresh();
            }

            @Override
            public void indexWeb() {
                mH5Listener.indexWeb();
            }
        });
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        XYSdk.logout(activity);

    }

    /**
     * The order is sent without a result callback and without callbackUrl. The account id comes
     * from userInfo.id, which is set only after a successful login.
     */
    @Override
    public void mediumrecharge(Activity activity, PayInfo payInfo) {
        XYSdk.mediumrecharge(activity,
                payInfo.money,
                payInfo.orderId,
                payInfo.productId,
                payInfo.productName,
                payInfo.serverId,
                payInfo.serverName,
                userInfo.id,
                payInfo.roleId,
                payInfo.roleName,
                payInfo.roleLevel,
                payInfo.extra1,
                payInfo.extra2
        );
    }

    @Override
    public void recharge(Activity activity, final PayInfo payInfo, final MidCallback callback) {
        // The orderId given to onPayComplete is not passed on: success becomes onSuccess(null),
        // and any pay error becomes onFail(-1, msg). The arguments follow XYSdk.recharge's order,
        // with userInfo.id in its roleNo slot.
        XYSdk.recharge(activity, new XYPayCallback() {
            @Override
            public void onPayComplete(String orderId) {
                callback.onSuccess(null);
            }

            @Override
            public void onPayError(String msg) {
                callback.onFail(-1, msg);
            }
        },
                payInfo.money,
                payInfo.orderId,
                payInfo.productId,
                payInfo.productName,
                payInfo.serverId,
                payInfo.serverName,
                userInfo.id,
                payInfo.roleId,
                payInfo.roleName,
                payInfo.roleLevel,
                payInfo.callbackUrl,
                payInfo.extra1,
                payInfo.extra2);
    }

    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        // Every key routed here opens the SDK exit flow, whatever its keyCode, and returning true
        // marks the event as consumed. Only a confirmed exit closes the app through
        // ActivityManager; a cancel does nothing.
        XYSdk.exit(activity, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                ActivityManager.getInstance().exitApp();
            }

            @Override
            public void onExitCancel() {

            }
        });
        return true;
    }

    @Override
    public void showUserAgrement(Activity activity) {
        // No agreement callback is supplied, so the outcome is not reported back to this class.
        XYSdk.showUserAgrement(activity, null);
    }

    /**
     * The four ids are for other channels' service pages; this channel opens its own.
     */
    @Override
    public void showHelpService(String uid, String sid, String roleName, String roleId, Activity activity) {
        XYSdk.showHelpService(activity);
    }

    @Override
    public void SDKShowCancelAccount(Activity activity) {
        XYSdk.showCancelAccount(activity);
    }

    @Override
    public void createRoleInfo(Activity activity, RoleInfo roleInfo) {
        // XYSdk.createRole forwards only its second, third, fifth, sixth and seventh arguments.
        // The presenter therefore receives userInfo.id, serverId, roleId, roleName and
        // createRoleTime, while serverName and ext go no further than XYSdk.
        XYSdk.createRole(activity,
                userInfo.id,
                roleInfo.serverId,
                roleInfo.serverName,
                roleInfo.roleId,
                roleInfo.roleName,
                roleInfo.createRoleTime,
                roleInfo.ext
        );
    }

    @Override
    public void loadGameInfo(Activity activity, RoleInfo roleInfo) {
        // Traced through XYSdk.playLog, the presenter receives userInfo.id, serverId, roleId,
        // roleName and level; serverName and ext are not passed beyond XYSdk.
        XYSdk.playLog(activity,
                userInfo.id,
                roleInfo.serverId,
                roleInfo.serverName,
                roleInfo.roleId,
                roleInfo.roleName,
                roleInfo.level,
                roleInfo.ext
        );
    }

    @Override
    public void upgradeRoleInfo(Activity activity, RoleInfo roleInfo) {
        // Logs the new level at error level before reporting it.
        LogUtil.e("xyfun  upgradeRoleInfo = " + roleInfo.level);
        // XYSdk.updateRoleGrade reorders what it forwards: the presenter gets serverId, level,
        // roleId, roleName and ext in that order, and userInfo.id and serverName stop in XYSdk.
        XYSdk.updateRoleGrade(activity,
                userInfo.id,
                roleInfo.serverId,
                roleInfo.serverName,
                roleInfo.roleId,
                roleInfo.roleName,
                roleInfo.level,
                roleInfo.ext
        );
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        XYSdk.onCreate(activity);
        // The sub-channel level is set only when ChannelConfig.isSubQdLevel is true, and only
        // after XYSdk.onCreate has run for this activity. Otherwise no call is made.
        if (ChannelConfig.isSubQdLevel) {
            XYSdk.setSubQdLevel(true, 450);
        }
    }

    /**
     * From here on, each activity hook runs the base class's handling first and then hands the
     * same arguments to XYSdk.
     */
    @Override
    public void attachBaseContext(Activity activity, Context base) {
        super.attachBaseContext(activity, base);
        XYSdk.attachBaseContext(activity, base);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        XYSdk.onResume(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        XYSdk.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        XYSdk.onRestart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        XYSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        XYSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        XYSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        XYSdk.onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        XYSdk.onConfigurationChanged(activity, newConfig);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        XYSdk.onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);
        XYSdk.onSaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        XYSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        XYSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
