/*
 * Connects the game activity inherited from GameMainActivity to the XYSdk singleton in both
 * directions. Lifecycle, permission, configuration, key and activity-result callbacks are
 * forwarded to XYSdk. The SDK* and service methods overridden from the parent turn the game's
 * string arguments into RoleInfo or PayInfo objects and hand them to XYSdk. Login results come
 * back through the UserListener that onCreate registers, which reports to the game through
 * sendCallback. onCreate registers that listener and calls init before XYSdk.onCreate.
 */
package com.xy.fusionxjqxz;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cookiesjoy.pal.GameMainActivity;
import com.xy.mid_common.XYSdk;
import com.xy.mid_common.bean.XYUserInfo;
import com.xy.mid_common.callback.MidCallback;
import com.xy.mid_common.callback.UserListener;
import com.xy.mid_common.config.PayInfo;
import com.xy.mid_common.config.RoleInfo;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.utils.LogUtil;
import com.xy.mid_common.utils.XyUtil;
import com.ys.soul.Soul;

import org.json.JSONObject;

public class MainActivity extends GameMainActivity {

    /**
     * Kept only so the Bundle given to onCreate can be passed to XYSdk.onCreate; Android passes
     * null here on a fresh start.
     */
    private Bundle mSavedInstanceState;

    /**
     * The order is fixed: super.onCreate first, then the listener is registered, then init, and
     * XYSdk.onCreate last with the saved state.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogUtil.e("SDKOnCreate");
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        XYSdk.getInstance().setUserListener(mUserListener);
        Soul.getUserAgent(getApplication());
        // Both init callbacks are empty, so a failed init changes nothing here and XYSdk.onCreate
        // still runs right after.
        XYSdk.getInstance().init(this, new MidCallback() {
            @Override
            public void onSuccess(Bundle data) {

            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
        XYSdk.getInstance().onCreate(this, mSavedInstanceState);
        LogUtil.e("SDKOnCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        XYSdk.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        XYSdk.getInstance().onStart(this);
    }

    /**
     * The SDK hook runs before super.onPause here, and before super.onDestroy below. The
     * start-side hooks do the reverse and call super first.
     */
    @Override
    protected void onPause() {
        XYSdk.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        XYSdk.getInstance().onRestart(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XYSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        XYSdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        XYSdk.getInstance().onDestroy(this);
        LogUtil.e("SDKOnDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XYSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XYSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        XYSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XYSdk.getInstance().onSaveInstanceState(this, outState);
    }

    /**
     * super.onBackPressed is not called, so what a back press does is left entirely to
     * XYSdk.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        Log.i("Main", "onBackPressed");
        XYSdk.getInstance().onBackPressed(this);
    }

    @Override
    public void SDKLogin() {
        Log.i("Main", "SDKLogin");
        // When XyConfig.is_login equals "0", a long toast is shown and the method returns without
        // calling XYSdk.login. Any other value goes on to login.
        if(XyConfig.is_login.equals("0")){
            Toast.makeText(this, "该游戏已限制登陆了，谢谢！", Toast.LENGTH_LONG).show();
            return;
        }
        XYSdk.getInstance().login(MainActivity.this);
    }

    /**
     * Copies seven of the eleven arguments into a RoleInfo: uid, serverId, serverName, roleId,
     * roleName, level and createRoleTime. extraA, society, extraB and extraC are dropped.
     * SDKCreateRole and SDKPlayerInfo use the same mapping and differ only in the XYSdk method
     * they call.
     */
    @Override
    public void SDKLoginGame(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
        Log.i("Main", "SDKLoginGame");
        Log.i("SDKLoginGame", "uid=" + uid);
        Log.i("SDKLoginGame", "sid=" + serverId);
        Log.i("SDKLoginGame", "roleId=" + roleId);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().loadGameInfo(MainActivity.this, roleInfo);
    }

    @Override
    public void SDKLogout() {
        Log.i("Main", "SDKLogout");
        XYSdk.getInstance().logout(this);
    }

    @Override
    public void SDKPay(String rmb, String SDKUid, String roleName, String itemId, String itemName, String roleId, String serverId, String orderId, String callbackUrl, String extra1, String extra2, String serverName, String roleLevel) {
        Log.i("Main", "SDKPay");
        Log.v("SDKPay rmb: ", rmb + "");
        Log.v("SDKPay SDKUid: ", SDKUid + "");
        Log.v("SDKPay roleName: ", roleName + "");
        Log.v("SDKPay itemId: ", itemId + "");
        Log.v("SDKPay serverId: ", serverId + "");
        Log.v("SDKPay orderId: ", orderId + "");
        Log.v("SDKPay callbackUrl: ", callbackUrl + "");
        Log.v("SDKPay extra1: ", extra1 + "");
        Log.v("SDKPay extra2: ", extra2 + "");
        // When XyUtil.isFastClick returns true, the call returns silently, before the is_pay check
        // and before any PayInfo is built.
        if (XyUtil.isFastClick()) {
            return;
        }
        // An is_pay value of "0" blocks payment with a long toast, just as is_login blocks login
        // in SDKLogin.
        if(XyConfig.is_pay.equals("0")){
            Toast.makeText(this, "该游戏已限制支付，谢谢！", Toast.LENGTH_LONG).show();
            return;
        }
        PayInfo payInfo = new PayInfo();
        payInfo.money = rmb;
        payInfo.productId = itemId;
        payInfo.productName = itemName;
        payInfo.gameUid = SDKUid;
        payInfo.orderId = orderId;
        payInfo.serverId = serverId;
        payInfo.serverName = serverName;
        payInfo.roleId = roleId;
        payInfo.roleName = roleName;
        payInfo.roleLevel = roleLevel;
        payInfo.callbackUrl = callbackUrl;
        // extra1 is normalised, so null, "" and the literal text "null" all become "". extra2 is
        // passed through as given.
        if (TextUtils.isEmpty(extra1) || extra1.equals("null")) {
            payInfo.extra1 = "";
        } else {
            payInfo.extra1 = extra1;
        }
        payInfo.extra2 = extra2;
        // Both recharge callbacks are empty, so this class sends no payment result back to the
        // game.
        XYSdk.getInstance().recharge(MainActivity.this, payInfo, new MidCallback() {
            @Override
            public void onSuccess(Bundle info) {
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });

    }

    /**
     * Same RoleInfo mapping as SDKLoginGame, sent to XYSdk.createRoleInfo.
     */
    @Override
    public void SDKCreateRole(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
        Log.i("Main", "SDKCreateRole");
        Log.i("SDKCreateRole", "uid=" + uid);
        Log.i("SDKCreateRole", "sid=" + serverId);
        Log.i("SDKCreateRole", "roleId=" + roleId);
        Log.i("SDKCreateRole", "roleName=" + roleName);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().createRoleInfo(MainActivity.this, roleInfo);
    }

    /**
     * Same RoleInfo mapping as SDKLoginGame, sent to XYSdk.upgradeRoleInfo. society is only
     * logged, not passed on.
     */
    @Override
    public void SDKPlayerInfo(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
        Log.i("Main", "SDKPlayerInfo");
        Log.i("SDKPlayerInfo", "serverId=" + serverId);
        Log.i("SDKPlayerInfo", "area=" + serverName);
        Log.i("SDKPlayerInfo", "role=" + roleName);
        Log.i("SDKPlayerInfo", "rank=" + level);
        Log.i("SDKPlayerInfo", "sociaty=" + society);
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.uid = uid;
        roleInfo.serverId = serverId;
        roleInfo.serverName = serverName;
        roleInfo.roleId = roleId;
        roleInfo.roleName = roleName;
        roleInfo.level = level;
        roleInfo.createRoleTime = createRoleTime;
        XYSdk.getInstance().upgradeRoleInfo(MainActivity.this, roleInfo);
    }

    @Override
    public void showUserAgrement() {
        XYSdk.getInstance().showUserAgrement(this);
        Log.e("xysdk", "SDKCallUserAgreement");
    }

    @Override
    public void helpService(String SDKUid, String sid, String roleName, String roleId) {
        Log.e("XYSDK", "helpService SDKUid:" + SDKUid + "||sid:" + sid + "||roleName:" + roleName + "||roleId:" + roleId);
        XYSdk.getInstance().showHelpService(SDKUid, sid, roleName, roleId, MainActivity.this);
    }

    @Override
    public void SDKShowCancelAccount() {
        XYSdk.getInstance().SDKShowCancelAccount(this);
        LogUtil.e("xysdk   SDKShowCancelAccount");
    }

    /**
     * As a field initializer this object is built during construction, so it already exists when
     * onCreate passes it to setUserListener.
     */
    private UserListener mUserListener = new UserListener() {
        @Override
        public void loginSuccess(XYUserInfo userInfo) {
            JSONObject object = new JSONObject();
            // An exception from put is swallowed, so the object keeps only the keys added before
            // the failure. It is still sent.
            try {
                object.put("userid", userInfo.id);
                object.put("token", userInfo.token);
                object.put("time", userInfo.loginTime);
                // channel and gid come from BuildConfig: "7001011001" and "614" in this build.
                object.put("channel", BuildConfig.game_channel);
                object.put("gid", BuildConfig.gameId);
            } catch (Exception e) {
            }
            // the token is left out of the log
            LogUtil.e("loginSuccess userid = " + userInfo.id);
            // The JSON string goes to the game through sendCallback with code "90001". logout
            // below uses "90002" with an empty payload.
            sendCallback("90001", object.toString());
        }

        // A failed login is not passed on to the game; only success and logout reach sendCallback.
        @Override
        public void loginFail(int code, String msg) {

        }

        @Override
        public void logout() {
            LogUtil.e("logout = ");
            sendCallback("90002", "");
        }

        @Override
        public void resume() {
            // Calls this activity's own onResume, which runs super.onResume and then
            // XYSdk.onResume.
            onResume();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back-key down events reach XYSdk, and its boolean becomes the result (true marks
        // the key as handled). Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return XYSdk.getInstance().onKeyDown(this, keyCode, event);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XYSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
}
