/*
 * Holds the SDK's shared state in static fields and routes the game's calls. init stores the
 * application and game id, reads channel, IMEI when permitted and OAID into StringUtils, then
 * fetches settings and config. onCreate records the game activity, loads the theme and repeats any
 * fetch that has not yet succeeded. A loaded config starts the ad and analytics reporters, which
 * then get the login and purchase events passed in by XYLoginCenter and XYPayDialogActivity. Each
 * server call made here goes through request, which encrypts the parameters and decrypts the
 * reply.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.AppDownloadDialog;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XY2Config;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ChannelHelper;
import com.xy.common.xysdk.util.ChannelReader2;
import com.xy.common.xysdk.util.CrashReportHelper;
import com.xy.common.xysdk.util.DeviceInfo;
import com.xy.common.xysdk.util.GdtSdk;
import com.xy.common.xysdk.util.KuaishouSdk;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.OaidUtil;
import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.SharedPrefHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ThemeLoader;
import com.xy.common.xysdk.util.ToutiaoReporter;
import com.xy.common.xysdk.util.UcReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * Channel side of every flow: start-up (settings, config, theme, channel, OAID, reporters), role
 * reports, update check, agreement and cancel-account pages, exit, lifecycle and the reporters'
 * login and purchase events. Login and pay are handed to XYLoginCenter and XYPayDialogActivity.
 */
public class XYSdkPresenter {
    /**
     * The logged-in user, null when logged out; set by the login screen, cleared by
     * XYLoginCenter.logout, and read across the SDK for uid and token.
     */
    public static XYUserInfo userInfo;
    /**
     * When false, checkUpdate answers false without asking the server.
     */
    public static boolean isCheckUpdate = true;
    /**
     * Gates the IMEI read in init together with the granted phone-state permission.
     */
    public static boolean isRequestImeiPermission = true;
    public static boolean isRequestWriteStoragePermission = true;
    public static boolean isPermissionExplain = false;
    /**
     * Never null: init turns a null id into an empty string.
     */
    public static String gameId = "";

    /**
     * Base address to which request appends each endpoint path.
     */
    private static final String HOST = "https://sdk.example/sdkv3/";
    /**
     * Kept from init so the UC reporter can start without an activity.
     */
    private static Application application;
    private static boolean isBugly;
    /**
     * Both stay null until their request succeeds, and onCreate repeats a request whose field is
     * still null.
     */
    private static XY2Settings settings;
    private static XY2Config config;
    /**
     * Each flag makes its reporter group start at most once per process.
     */
    private static boolean ucStarted, adStarted;
    private static XYUpdateCallback updateCallback;
    /**
     * Set when an update is offered and cleared once its download starts; while it is null,
     * permission results do not start a download.
     */
    private static String updateVersionName;
    private static String updateUrl, updateMd5;
    /**
     * Stored by setSubQdLevel and read by reportLogin.
     */
    private static boolean isSubQdLevel;
    private static int qdLevel;
    /**
     * Held from onResume until stopShakeListener releases it, so onPause and onDestroy unregister
     * from the same manager.
     */
    private static SensorManager sensorManager;

    /**
     * A shake (more than about 2 g) brings back a ball the player dragged into the hide zone.
     */
    private static final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Comparing the squared magnitude with 400 avoids a square root, since 400 is 20
            // squared. Example: a phone at rest reads about (0, 0, 9.8), or about 96, and is
            // ignored. (15, 10, 12) gives 469 and counts as a shake.
            float x = event.values[0], y = event.values[1], z = event.values[2];
            Activity game = StringUtils.gameActivity;
            if (x * x + y * y + z * z < 400f || game == null || userInfo == null
                    || !(Boolean) SharedPrefHelper.getParam(game, "isForeverHideFloat", false)) {
                return;
            }
            // The stored flag is cleared first, because showFloatball returns early while it is
            // set.
            SharedPrefHelper.setParam(game, "isForeverHideFloat", false);
            StringUtils.isHideFloat = false;
            XYLoginCenter.showFloatball(game);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Settings from init/settings; null until the server has answered.
     */
    public static XY2Settings getSettings(Context context) {
        // The context is not used; callers get the cached reply or null.
        return settings;
    }

    /**
     * Reporter ids from init/config; null until the server has answered.
     */
    public static XY2Config getConfig() {
        return config;
    }

    public static void init(Application app, String id, boolean bugly) {
        application = app;
        gameId = id == null ? "" : id;
        isBugly = bugly;
        // A failure while reading the channels is logged and leaves the StringUtils values as they
        // were.
        try {
            StringUtils.appid = ChannelReader2.getChannel(app);
            StringUtils.aid = ChannelReader2.getSubChannel(app);
            String lock = ChannelHelper.getChannel(app);
            StringUtils.channelLock = lock == null ? "" : lock;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // IMEI is read only when the flag allows it and READ_PHONE_STATE is already granted;
        // nothing is requested here.
        if (isRequestImeiPermission && app.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                String imei = DeviceInfo.getDeviceId(app);
                StringUtils.imei = imei == null ? "" : imei;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The OAID may arrive after the two fetches below have built their parameters, so those
        // requests can go out without it.
        OaidUtil.getOaid(app, new OaidUtil.OaidUpdater() {
            @Override
            public void update(String oaid) {
                StringUtils.oaid = oaid == null ? "" : oaid;
            }
        });
        // Both requests start from the application context; if they fail, onCreate tries again.
        fetchSettings(app);
        fetchConfig(app);
    }

    public static void onCreate(Activity activity) {
        // The game activity must be recorded before reporters and the float ball can use it.
        StringUtils.gameActivity = activity;
        StringUtils.isLandScape = SdkDialogs.isLandscape(activity);
        // With no settings yet, an empty theme name is passed; fetchSettings loads the real theme
        // when its reply arrives.
        ThemeLoader.loadTheme(activity, settings == null ? "" : settings.XYTheme);
        CrashReportHelper.initCrashReport(activity, isBugly);
        // A start-up request that failed (no network yet) is made again here.
        if (settings == null) {
            fetchSettings(activity);
        }
        // A missing config is fetched, and its success starts the reporters. Otherwise they start
        // now, since the group that needs an activity could not start during init.
        if (config == null) {
            fetchConfig(activity);
        } else {
            startReporters();
        }
    }

    private static void fetchSettings(Context context) {
        // The app's versionCode is sent with the channel and device ids, so the server can answer
        // per version.
        StringBuilder params = new StringBuilder().append("gameId=" + gameId).append("&channel=" + StringUtils.appid).append("&sub_channel=" + StringUtils.aid)
                .append("&versionCode=" + packageInfo(context).versionCode).append("&oaid=" + StringUtils.oaid).append("&imei=" + StringUtils.imei);
        request(context, params, "init/settings", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                XY2Settings answer = new Gson().fromJson(json, XY2Settings.class);
                // An empty payload parses to null, which keeps any earlier settings.
                if (answer == null) {
                    return;
                }
                settings = answer;
                // The update download address and checksum are copied into StringUtils for use
                // outside this class.
                StringUtils.downloadUrl = settings.downloadUrl;
                StringUtils.fileMd5 = settings.fileMd5;
                // The theme is reloaded when the reply arrives after the game activity was
                // created.
                if (StringUtils.gameActivity != null) {
                    ThemeLoader.loadTheme(StringUtils.gameActivity, settings.XYTheme);
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.logError("settings failed: " + msg);
            }
        });
    }

    private static void fetchConfig(Context context) {
        request(context, new StringBuilder().append("gameId=" + gameId).append("&channel=" + StringUtils.appid), "init/config", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // Stored even when the payload parses to null; startReporters then does nothing
                // and onCreate fetches again.
                config = new Gson().fromJson(json, XY2Config.class);
                startReporters();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.logError("config failed: " + msg);
            }
        });
    }

    /**
     * Starts each reporter whose ids the config holds, once: UC with the application, the others
     * once the game activity exists.
     */
    private static void startReporters() {
        // Reporters start only once a config exists.
        if (config == null) {
            return;
        }
        // UC needs only the application, so it can start from the config reply during init, before
        // any activity exists.
        if (!ucStarted && application != null && config.isUCAppid()) {
            ucStarted = true;
            UcReporter.init(application, config.ucappid, config.ucappname);
        }
        Activity activity = StringUtils.gameActivity;
        // adStarted is set as soon as an activity exists, whether or not any of the three ids are
        // present, so later calls leave this group alone.
        if (adStarted || activity == null) {
            return;
        }
        adStarted = true;
        if (config.isGDTAppid()) {
            GdtSdk.init(activity, config.gdtappid, config.gdtappname, StringUtils.appid);
            GdtSdk.logStartAppWithPermission(activity);
        }
        if (config.isKappid()) {
            KuaishouSdk.init(activity, config.kappid, config.kappname);
        }
        if (config.isTappid()) {
            ToutiaoReporter.init(activity, config.tappid, config.tappname);
        }
        // The launch report is sent with the group's start.
        UcReporter.reportLaunchApp();
    }

    /**
     * Encrypted GET to HOST + path; the callback gets the decrypted payload ("" when the reply has
     * none) or the server's message.
     */
    private static void request(Context context, CharSequence params, String path, final ResultCallback callback) {
        // AESencryption turns the parameters and full endpoint into the address to GET.
        Soul.get(StringUtils.AESencryption(context, params, HOST + path)).execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        }) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> resp = response.body();
                // A missing body or a refusal goes to onError with code -1 and the server's
                // message, or an empty one when there is no body.
                if (resp == null || !resp.isSuccess()) {
                    callback.onError(-1, resp == null ? "" : resp.msg);
                } else {
                    // A successful reply without result gives "" to onSuccess, which Gson parses
                    // to null.
                    callback.onSuccess(resp.result == null ? "" : StringUtils.AESdecrypt(resp.result.data, resp.result.key));
                }
            }

            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                // After the base handling, a transport failure reaches the caller as code -1 with
                // a network message.
                super.onError(response);
                callback.onError(-1, "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * If the lookup fails, an empty PackageInfo is returned: versionCode is then sent as 0 and
     * versionName as the text null.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }

    public static void setUpdateCallBack(XYUpdateCallback callback) {
        updateCallback = callback;
    }

    /**
     * A newer version (init/checkUpdate) offers its download (AppDownloadDialog, then ApkDownloader
     * once storage is granted) and answers true; no update, a refused or failed request answer false.
     */
    public static void checkUpdate(final Activity activity) {
        // With update checks turned off, the callback still gets an answer, false.
        if (!isCheckUpdate) {
            answerUpdate(false);
            return;
        }
        PackageInfo info = packageInfo(activity);
        StringBuilder params = new StringBuilder().append("gameId=" + gameId).append("&versionCode=" + info.versionCode)
                .append("&versionName=" + info.versionName).append("&channel=" + StringUtils.appid);
        request(activity, params, "init/checkUpdate", new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                boolean update = false;
                try {
                    JSONObject answer = new JSONObject(json);
                    // The update is offered only when the field is "1"; any other value or a
                    // missing field means no update.
                    update = "1".equals(answer.optString("update"));
                    if (update) {
                        // Kept for onRequestPermissionsResult, which starts the download after the
                        // storage grant.
                        updateUrl = answer.optString("downloadUrl");
                        updateMd5 = answer.optString("md5");
                        updateVersionName = answer.optString("versionName");
                        new AppDownloadDialog(activity).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The game is answered after the dialog is shown, with true only for an offered
                // update.
                answerUpdate(update);
            }

            @Override
            public void onError(int code, String msg) {
                // A refused or failed request counts as no update.
                answerUpdate(false);
            }
        });
    }

    private static void answerUpdate(boolean update) {
        if (updateCallback != null) {
            updateCallback.onUpdateStatus(update);
        }
    }

    /**
     * The level is sent by reportLogin after each login while subQdLevel is true.
     */
    public static void setSubQdLevel(boolean subQdLevel, int level) {
        isSubQdLevel = subQdLevel;
        qdLevel = level;
    }

    public static void login(Activity activity, XYLoginCallback callback) {
        XYLoginCenter.instance().login(activity, callback);
    }

    public static void logout(Activity activity) {
        XYLoginCenter.instance().logout(activity);
    }

    /**
     * Register events for a first login (isRegistered), login events otherwise, then the sub-level
     * report when setSubQdLevel asked for it.
     */
    public static void reportLogin(Activity activity, XYUserInfo user) {
        // A first login sends register events to GDT, Kuaishou, Toutiao and, when configured, UC;
        // later logins send only Toutiao's login event.
        if (user.isRegistered()) {
            GdtSdk.logRegister(activity, user.id, user.account, StringUtils.imei, StringUtils.oaid, user.id);
            KuaishouSdk.onRegister();
            ToutiaoReporter.registerUser(user.id);
            if (config != null && config.isUCAppid()) {
                // Account type "1" is reported as mobile; any other type is reported as account.
                UcReporter.reportRegister("1".equals(user.type) ? "mobile" : "account");
            }
        } else {
            ToutiaoReporter.reportLogin();
        }
        if (isSubQdLevel) {
            ToutiaoReporter.reportSubLevel(activity, user.id, String.valueOf(qdLevel));
        }
    }

    /**
     * Purchase events of a paid order; money in yuan (GDT gets it in fen).
     */
    public static void reportPurchase(Activity activity, String orderId, String money) {
        // A logged-out call reports with an empty uid.
        String uid = userInfo == null ? "" : userInfo.id;
        // The flag is read and then set at once, so the stored flag marks only the first paid
        // order of a uid as first.
        boolean first = !(Boolean) SharedPrefHelper.getParam(activity, "hasPaid" + uid, false);
        SharedPrefHelper.setParam(activity, "hasPaid" + uid, true);
        int fen = 0;
        try {
            // Rounding avoids losing a fen. Example: "0.29" times 100 is 28.999999999999996, which
            // a plain cast would make 28 but round makes 29. "6" gives 600. Non-numeric money is
            // logged and leaves 0.
            fen = (int) Math.round(Double.parseDouble(money) * 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // GDT gets the amount in fen; the other reporters get the money string as received.
        GdtSdk.logPurchase(activity, uid, orderId, fen, "xypay", uid, "", first);
        GdtSdk.logOrder(activity, uid, orderId, uid);
        KuaishouSdk.onPay(money);
        ToutiaoReporter.reportPurchase(money);
        UcReporter.reportPurchase(money);
    }

    public static void recharge(Activity activity, XYPayCallback payCallback, String money, String orderCode, String productNo, String productName, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String callbackInfo, String ext1, String ext2) {
        XYPayDialogActivity.recharge(activity, payCallback, money, orderCode, productNo, productName, serverNo, serverName, roleNo, roleId, roleName, roleLevel, callbackInfo, ext1, ext2);
    }

    public static void mediumrecharge(Activity activity, String money, String orderCode, String productNo, String productName, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String ext1, String ext2) {
        // No callback is passed, so this purchase answers nothing to the game, and callbackInfo is
        // sent empty.
        XYPayDialogActivity.recharge(activity, null, money, orderCode, productNo, productName, serverNo, serverName, roleNo, roleId, roleName, roleLevel, "", ext1, ext2);
    }

    /**
     * Reports role/create. Values arrive as (uid, serverId, roleId, roleName, createRoleTime) (XYFunction binds by
     * position).
     */
    public static void createRole(Activity activity, String uid, String serverId, String roleId, String roleName, String createRoleTime) {
        // The creation time is passed to reportRole as a ready-made "&createTime=" parameter.
        reportRole(activity, "role/create", uid, serverId, roleId, roleName, "&createTime=" + createRoleTime);
        KuaishouSdk.onGameCreateRole(roleName);
        UcReporter.reportCreateRole(uid);
    }

    /**
     * Reports role/enter. Values arrive as (uid, serverId, roleId, roleName, level).
     */
    public static void playLog(Activity activity, String uid, String serverId, String roleId, String roleName, String level) {
        reportRole(activity, "role/enter", uid, serverId, roleId, roleName, "&level=" + level);
    }

    /**
     * Reports role/levelUp. Values arrive as (serverId, level, roleId, roleName, iconUrl); the uid is the logged-in
     * user's.
     */
    public static void updateRoleGrade(Activity activity, String serverId, String level, String roleId, String roleName, String iconUrl) {
        // The uid comes from the session, or is empty when logged out.
        reportRole(activity, "role/levelUp", userInfo == null ? "" : userInfo.id, serverId, roleId, roleName, "&level=" + level);
        try {
            // A non-numeric level skips only the Kuaishou upgrade event; the server report has
            // already been sent.
            KuaishouSdk.onGameUpgradeRole(Integer.parseInt(level));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static void reportRole(Activity activity, final String path, String uid, String serverId, String roleId, String roleName, String last) {
        // The token always comes from the session; last is appended as given and must start with
        // "&".
        StringBuilder params = new StringBuilder().append("uid=" + uid).append("&token=" + (userInfo == null ? "" : userInfo.token))
                .append("&serverId=" + serverId).append("&roleId=" + roleId).append("&roleName=" + roleName).append(last);
        request(activity, params, path, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                // Role reports are only logged; the game gets no result.
                LogUtil2.logDebug(path + " reported");
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil2.logError(path + " failed: " + msg);
            }
        });
    }

    /**
     * The settings' agreement list, else its agreement page; the callback is not answered.
     */
    public static void showUserAgrement(Activity activity, XY2UserAgreementCallback callback) {
        // A non-empty agreement list opens the agreement list screen.
        if (settings != null && settings.agreement_list != null && !settings.agreement_list.isEmpty()) {
            activity.startActivity(new Intent(activity, XYPrivatDescriptionActivity.class));
        } else {
            // A missing agreement address, or missing settings, shows the no-agreement toast
            // through openWeb.
            XYLoginCenter.openWeb(activity, settings == null ? null : settings.agreementUrl, "暂无用户协议");
        }
    }

    public static void showCancelAccount(Activity activity) {
        XYLoginCenter.openWeb(activity, settings == null ? null : settings.cancel_account_url, "暂不支持注销账号");
    }

    /**
     * Confirm dialog. As in the other select dialogs the "ok" id reads "取消" and the "cancel" id
     * confirms. Confirm reports the exit and calls onExitSuccess; cancel or back calls onExitCancel.
     */
    public static void exit(Activity activity, final XYExitCallback callback) {
        SdkDialogs.showSelect(activity, "确定退出游戏？", "取消", "确定", new Runnable() {
            @Override
            public void run() {
                UcReporter.reportExitApp();
                // The exit is reported to UC before the game is told; callback must be non-null.
                callback.onExitSuccess();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onExitCancel();
            }
        });
    }

    /**
     * The ball comes back with the game screen, and the shake listener runs while it is in front.
     */
    public static void onResume(Activity activity) {
        KuaishouSdk.onResume(activity);
        ToutiaoReporter.onActivityResume(activity);
        // The ball is shown again only for a logged-in user.
        if (userInfo != null) {
            XYFloatingItems.display();
        }
        // The manager is fetched again on each resume because stopShakeListener dropped it.
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(shakeListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            // isHadShake is set only when an accelerometer exists and the listener has been
            // registered.
            StringUtils.isHadShake = true;
        }
    }

    /**
     * The ball's position is saved and the ball hidden while another screen is in front.
     */
    public static void onPause(Activity activity) {
        // The ball is hidden rather than destroyed, so display in onResume can bring it back at
        // the saved place.
        if (XYFloatingItems.get() != null) {
            XYFloatingItems.saveFloatLocation(activity);
            XYFloatingItems.disappear();
        }
        KuaishouSdk.onPause(activity);
        ToutiaoReporter.onActivityPause(activity);
        // The listener is stopped while the game is not in front.
        stopShakeListener();
    }

    public static void onStart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        stopShakeListener();
        // The ball is destroyed with the game screen; a later game activity creates it again
        // through showFloatball.
        XYFloatingItems.destroy();
    }

    private static void stopShakeListener() {
        if (sensorManager != null) {
            // Unregistering and dropping the manager keeps the shake listener from firing after
            // the game screen is gone.
            sensorManager.unregisterListener(shakeListener);
            sensorManager = null;
        }
    }

    /**
     * A pending PermissionRequester request gets its result; the storage grant asked for by the
     * update's download dialog starts the download.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // A result claimed by PermissionRequester stops here. Otherwise the code goes on only for
        // the download dialog's request code while an update is pending.
        if (PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
                || requestCode != AppDownloadDialog.REQUEST_CODE || updateVersionName == null) {
            return;
        }
        // If the storage permissions are still missing, a failure toast is shown and no download
        // starts; the update stays pending.
        if (StringUtils.lacksPermissions(activity, StringUtils.permissionsREAD)) {
            ToastUtils.show(activity, "授权失败", 2);
            return;
        }
        new ApkDownloader(activity, updateUrl, "游戏更新", updateVersionName, updateMd5).start();
        // Cleared after starting, so a repeated grant does not start a second download.
        updateVersionName = null;
    }
}
