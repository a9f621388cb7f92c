/*
 * Sets up the application for XYSdk. onCreate copies build-time constants from BuildConfig into
 * the static fields of XyConfig and ChannelConfig, then initialises Soul and XYSdk.
 * attachBaseContext and onConfigurationChanged forward to XYSdk after the superclass call.
 */
package com.xy.fusionxjqxz;

import android.content.Context;
import android.content.res.Configuration;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.config.ChannelConfig;
import com.xy.mid_common.config.XyConfig;
import com.xy.mid_common.ui.CommonApplication;
import com.ys.soul.Soul;

public class MyApp extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Every config field is assigned before Soul.init and initApplication run. Moving those
        // two calls above this block would run them with the fields' earlier values.
        XyConfig.gameId = BuildConfig.gameId;
        XyConfig.gameFlag = BuildConfig.gameFlag;
        XyConfig.isInit = BuildConfig.isInit;
        XyConfig.isFaInit = BuildConfig.isFaInit;
        XyConfig.payPackageName = BuildConfig.payPackageName;

        ChannelConfig.appChannel = BuildConfig.appChannel;
        ChannelConfig.cAppId = BuildConfig.cAppId;
        ChannelConfig.cAppKey = BuildConfig.cAppKey;
        ChannelConfig.cAppSecret = BuildConfig.cAppSecret;
        ChannelConfig.cAppPublKey = BuildConfig.cAppPublKey;
        ChannelConfig.xyChannelId = BuildConfig.channelId;
        ChannelConfig.productUnit = BuildConfig.product_unit;
        ChannelConfig.ginger = BuildConfig.ginger;
        ChannelConfig.huawei_fenbao=BuildConfig.fenbao;
        ChannelConfig.isHWNewGame = BuildConfig.isHWNewGame;
        // This is the one value set from a literal rather than from BuildConfig.
        ChannelConfig.screenOrientation = 1;
        // Receives BuildConfig.DEBUG, which is false in this release build.
        Soul.init(this,BuildConfig.DEBUG);
        XYSdk.getInstance().initApplication(MyApp.this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        XYSdk.getInstance().attachBaseContext(MyApp.this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XYSdk.getInstance().onConfigurationChanged(MyApp.this, newConfig);
    }
}
