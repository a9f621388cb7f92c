package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.AccountFileStore;
import com.xy.common.xysdk.util.CrashReportHelper;
import com.xy.common.xysdk.util.SharedPrefHelper;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Login session and the entry points of the account, gift, help and notice screens. The callback
 * and the float-ball calls are static, so they work both as XYLoginCenter.x and
 * XYLoginCenter.instance().x.
 */
public class XYLoginCenter {
    private static XYLoginCenter instance;
    public static XYLoginCallback callback;

    public static XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
        }
        return instance;
    }

    public static XYUserInfo getUser() {
        return XYSdkPresenter.userInfo;
    }

    public boolean isLogined() {
        return XYSdkPresenter.userInfo != null;
    }

    public XYUserInfo getUserInfo() {
        return XYSdkPresenter.userInfo;
    }

    /**
     * Keeps the game's callback and opens the login screen.
     */
    public void login(Activity activity, XYLoginCallback loginCallback) {
        callback = loginCallback;
        open(activity, XYLoginThemeActivity.class);
    }

    /**
     * Runs once the server accepted the user and every verification step passed.
     */
    void loginSuccess(Activity activity, XYUserInfo user) {
        // The game activity outlives the login screens, so later steps run on it when it exists.
        Activity host = StringUtils.gameActivity != null ? StringUtils.gameActivity : activity;
        StringUtils.account = user.account;
        if (callback != null) {
            callback.onLoginSuccess(user);
        }
        showFloatball(StringUtils.gameActivity);
        VipServiceCenter.getInstance().fetchMembershipLevel(host, null, true, true);
        StringBuilder params = new StringBuilder().append("uid=" + user.id).append("&token=" + user.token).append("&isreg=" + user.isreg).append("&gameId=" + XYSdkPresenter.gameId);
        new Thread(new LoginNotifyTask(this, StringUtils.AESencryption(host, params, "https://sdk.example/sdkv3/account/loginNotify"), user)).start();
        AccountFileStore.saveAccount(host, user.id, user.token, user.account, user.type);
        CrashReportHelper.setUserId(user.id);
        XYSdkPresenter.reportLogin(host, user);
        // 2 closes the login screen, 5 the dynamic-code screen.
        sendClose(activity, 2);
        sendClose(activity, 5);
    }

    /**
     * Clears the session, hides the ball and tells the game (90002). No server call.
     */
    public void logout(Activity activity) {
        hideFloatball(activity);
        XYSdkPresenter.userInfo = null;
        StringUtils.isRealName = false;
        StringUtils.isShowXYVIPServiceNew = false;
        StringUtils.agestatus = "0";
        StringUtils.tips = false;
        StringUtils.payTips = "";
        VipServiceCenter vip = VipServiceCenter.getInstance();
        vip.serviceInfo = null;
        vip.membershipLevel = "";
        vip.giftList.clear();
        vip.currentPosition = 0;
        sendClose(activity, 6);
        if (callback != null) {
            callback.onLogout();
        }
    }

    public void switchAccount(Activity activity) {
        logout(activity);
    }

    public static void showFloatball(Activity activity) {
        if (activity == null || XYSdkPresenter.userInfo == null) {
            return;
        }
        XY2Settings settings = XYSdkPresenter.getSettings(activity);
        if (settings != null && "0".equals(settings.ball_show)) {
            return;
        }
        // Set by XYFloatingItems when the ball is dropped on the hide zone; the shake clears it.
        if ((Boolean) SharedPrefHelper.getParam(activity, "isForeverHideFloat", false)) {
            return;
        }
        // FloatBallManager reads serviceInfo.showType while building; empty until E4 answers.
        if (VipServiceCenter.getInstance().serviceInfo == null) {
            VipServiceCenter.getInstance().serviceInfo = new CServiceInfo();
        }
        XYFloatingItems.create(activity);
    }

    public static void hideFloatball(Activity activity) {
        if (XYFloatingItems.get() != null) {
            XYFloatingItems.saveFloatLocation(activity);
            XYFloatingItems.destroy();
        }
    }

    public void accountManagement(Activity activity) {
        open(activity, XYAccountManagementActivity.class);
    }

    /**
     * isUser marks an open the user asked for; the notice page is the same either way.
     */
    public void getNotice(Activity activity, boolean isUser) {
        XY2Settings settings = XYSdkPresenter.getSettings(activity);
        String url = settings == null ? "" : TextUtils.isEmpty(settings.newnoticeUrl) ? settings.notice_url : settings.newnoticeUrl;
        openWeb(activity, url, "暂无公告");
    }

    public void getGift(Activity activity) {
        open(activity, XYGiftActivity.class);
    }

    public void getHelpService(Activity activity) {
        XY2Settings settings = XYSdkPresenter.getSettings(activity);
        openWeb(activity, settings == null ? "" : settings.serviceUrl, "暂无客服");
    }

    public void getHelpServiceTwo(Activity activity) {
        open(activity, XYVIPServiceTwoActivity.class);
    }

    public void getAppHelp(Activity activity, String entry) {
        activity.startActivity(new Intent(activity, XYHelpActivity.class).putExtra("10001", entry));
    }

    public void getRealName(Activity activity) {
        open(activity, XYRealNameAuthActivity.class);
    }

    public void getDynamic(Activity activity) {
        open(activity, XYDynamicPaswActivity.class);
    }

    /**
     * Opens the WeChat service page unless the user ticked "don't remind" within the last 24 hours.
     * After login (code 0) a skipped page still goes on to the login gift list.
     */
    public void getCacheTime(Activity activity, int code) {
        int closedAt = (Integer) SharedPrefHelper.getParam(activity, "isShowWXKefu" + XYSdkPresenter.userInfo.id, 0);
        int now = (int) (System.currentTimeMillis() / 1000 / 60);
        if (closedAt > 0 && now - closedAt < 24 * 60) {
            if (code == 0) {
                VipServiceCenter.getInstance().fetchLoginGiftList(activity, null);
            }
            return;
        }
        StringUtils.isShowXYVIPServiceNew = true;
        activity.startActivity(new Intent(activity, XYVIPServiceNew.class).putExtra("code", code));
    }

    public void showPublicCenter(Activity activity) {
        open(activity, XYPublicCenterActivity.class);
    }

    public void getVIPServiceGetSuccess(Activity activity, LoginGift.MLoginGift gift, String cdk) {
        activity.startActivity(new Intent(activity, XYVIPServiceGetSuccessActivity.class)
                .putExtra("title", gift.title).putExtra("cdk", cdk).putExtra("id", gift.id));
    }

    private static void open(Activity activity, Class<?> c) {
        activity.startActivity(new Intent(activity, c));
    }

    /**
     * A web page of the settings in XYGPointsActivity; no address shows emptyMsg instead.
     */
    static void openWeb(Activity activity, String url, String emptyMsg) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(activity, emptyMsg, 1);
            return;
        }
        activity.startActivity(new Intent(activity, XYGPointsActivity.class).putExtra("url", url));
    }

    static void sendClose(Context context, int type) {
        Intent intent = new Intent("activity_control");
        intent.putExtra(BaseControlActivity.CONTROL_CLOSE_ALL, type);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
