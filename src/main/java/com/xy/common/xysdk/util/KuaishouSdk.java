/*
 * Wraps the Kuaishou TurboAgent tracking library. init configures it with the app id, the app
 * name, a channel made of StringUtils.appid followed by StringUtils.aid, and an OAID supplier,
 * then reports app activation. Each other method forwards one event: registration, payment, page
 * resume or pause, role creation or level-up. Each of them returns without doing anything until
 * init has finished without an exception, as tracked by the shared initialized flag. Exceptions
 * thrown by the library are caught and printed.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class KuaishouSdk {

    /**
     * Set only after both TurboAgent.init and onAppActive return normally.
     */
    private static boolean initialized;

    public static void init(Activity activity, String appid, String appName){
        LogUtil2.logError("kuaishou init aid="+appid+ "    appname="+appName);
        try {
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(appid)//设置AppId
                    .setAppName(appName)//设置App名称
                    .setAppChannel(StringUtils.appid + StringUtils.aid)//设置App渠道
                    .setEnableDebug(false)
                    .setOAIDProxy(new OAIDProxy() {
                        @Override
                        public String getOAID() {
                            return StringUtils.oaid;
                        }
                    })
                    .build());
            TurboAgent.onAppActive();
            initialized = true;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onRegister(){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("上报kuaishou注册数据 " );
        try {
            TurboAgent.onRegister();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onPay(String amount){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("上报kuaishou支付数据 =" + amount );
        try {
            // The amount is parsed as a decimal string, so "6.00" becomes 6.0; a null or
            // unparsable amount throws inside the try, and the payment is not reported.
            TurboAgent.onPay(Double.parseDouble(amount));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onResume(Activity activity){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("kuaishou resume");
        try {
            TurboAgent.onPageResume(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onPause(Activity activity){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("kuaishou pause");
        try {
            TurboAgent.onPagePause(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onGameCreateRole(String name){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("kuaishou onGameCreateRole");
        try {
            TurboAgent.onGameCreateRole(name);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public static void onGameUpgradeRole(int level){
        if (!initialized) {
            return;
        }
        LogUtil2.logError("kuaishou onGameUpgradeRole");
        try {
            TurboAgent.onGameUpgradeRole(level);
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
