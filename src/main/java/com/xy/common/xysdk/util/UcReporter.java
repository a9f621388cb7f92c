/*
 * Reports app events through the Gism SDK. init builds the config with a channel from StringUtils
 * and marks the reporter initialized. The purchase, role-creation, launch and exit reports do
 * nothing until then, but reportRegister sends even without init. Role creation keeps a shared
 * lastRoleUid to hold back a repeat of the same uid.
 */
package com.xy.common.xysdk.util;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gism.sdk.event.CustomGismEvent;

public class UcReporter {
	private static boolean initialized;
	private static String lastRoleUid = "";

	public static void init(Application context, String appId, String appName) {
		LogUtil2.logError("UC init");
		try {
			GismConfig mConfig = GismConfig.newBuilder(context)
					.appID(appId)
                    .appName(appName)
                    .appChannel(StringUtils.appid+"-"+StringUtils.aid)
                    .build();
			GismSDK.init(mConfig);

			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportMobileRegister(){
	    reportRegister("mobile");
    }

	public static void reportRegister(String type) {
		LogUtil2.logError("上报uc appUCRegister");
		// There is no initialized check here, so the event is sent even before init, and any
		// exception is only printed.
		try {
			GismSDK.onEvent(GismEventBuilder
					.onRegisterEvent()
					.isRegisterSuccess(true)
					.registerType(type)
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void reportPurchase(String amount) {
		if (initialized) {
			LogUtil2.logError("上报uc支付数据 =" + amount);
			// amount must parse as a float, so "6.5" reports 6.5. A non-numeric string throws
			// inside the try, and nothing is sent.
			try {
				GismSDK.onEvent(GismEventBuilder
						.onPayEvent()
						.isPaySuccess(true)
						.payAmount(Float.parseFloat(amount))
						.build());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void reportCreateRole(String uid) {
		if (initialized) {
			try {
				LogUtil2.logError("上报uc创角数据 = " + uid);
				// A uid equal to the last one is skipped, and the skip also clears lastRoleUid. So
				// calls with u1, u1, u1 in quick succession send, skip, send.
				if (!TextUtils.equals(lastRoleUid, uid)) {
					GismSDK.onEvent(((CustomGismEvent.Builder) GismEventBuilder
							.onCustomEvent()
							.action("createRole")
							.putKeyValue("uid",uid))
							.build());
					lastRoleUid = uid;
				} else {
					lastRoleUid = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each call also schedules lastRoleUid to be cleared after 5000 ms, so a repeat after
			// that delay is sent. new Handler() needs a Looper on the calling thread and sits
			// outside the try.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					lastRoleUid = "";
				}
			}, 5000);
		}
	}

	public static void reportLaunchApp() {
		if (initialized) {
			try {
				LogUtil2.logError("上报uc launchApp");
				GismSDK.onLaunchApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void reportExitApp() {
		if (initialized) {
			try {
				LogUtil2.logError("上报uc exitApp");
				GismSDK.onExitApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
