/*
 * Sends game analytics events through the ByteDance AppLog SDK. init configures and starts AppLog
 * and then sets the initialized flag. Every report method checks that flag and does nothing until
 * init has succeeded. SDK exceptions are caught and only printed.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;

import org.json.JSONObject;

public class ToutiaoReporter {
    private static boolean initialized = false;

    public static void init(Context context, String aid, String appName) {
        LogUtil2.logError("toutiao init"+" aid="+aid+"    appname="+appName);
        try {
            InitConfig config = new InitConfig(aid, appName);
            config.setUriConfig(0);
            config.setEnablePlay(true);
            config.setImeiEnable(false);
            config.setAutoTrackEnabled(true);
            config.setLogEnable(false);
            AppLog.setEncryptAndCompress(true);
            // The channel is built from StringUtils.appid and StringUtils.aid as they are when
            // init runs.
            config.setChannel(StringUtils.appid+"_"+StringUtils.aid);
            // context is cast to Activity. Any other Context throws ClassCastException, which is
            // caught, and initialized stays false.
            AppLog.init(context, config, (Activity) context);

            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void registerUser(String uid) {
        if (initialized) {
            LogUtil2.logError("toutiao register");
            try {
                AppLog.setUserUniqueID(uid);
                GameReportHelper.onEventRegister("wechat", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportPurchase(String amount) {
        if (initialized) {
            LogUtil2.logError("上报toutiao支付数据 =" + amount);
            try {
                // amount is parsed as a double and cut to int, so "6.99" reports 6. A non-numeric
                // amount throws NumberFormatException inside the try, and nothing is reported.
                GameReportHelper.onEventPurchase("元宝", "元宝", "1", 1, "支付宝", "人民币", true, (int)Double.parseDouble(amount));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void reportLogin() {
        if (initialized) {
            try {
                GameReportHelper.onEventLogin("", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onActivityPause(Activity activity){

    }

    public static void onActivityResume(Activity activity){

    }

    public static void reportSubLevel(Activity activity, String uid, String level) {
        if (initialized) {
            LogUtil2.logError("toutiao subAction" + " uid = " + uid + "   level = " + level);
            try {
                // Each uid is reported at most once: a true flag stored under the raw uid key in
                // share_date ends the method before sending.
                boolean loginState = (boolean) SharedPrefHelper.getParam(activity, uid, false);
                if (loginState == true) {
                    return;
                }
                JSONObject jsonObject=new JSONObject();
                jsonObject.put("level", level);
                jsonObject.put("uid", uid);
                AppLog.onEventV3("game_addiction", jsonObject);
                // The flag is set only after the event is sent. If onEventV3 throws, the flag
                // stays unset and a later call tries again.
                SharedPrefHelper.setParam(activity, uid, true);
                StringUtils.openisclick(activity, "1", uid, "subTTLevel", level);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
