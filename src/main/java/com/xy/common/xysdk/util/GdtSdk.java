/*
 * Forwards app start, registration, purchase and order events to the GDTAction tracking library,
 * and sends registration and purchase to AdReporter as well. init must succeed first: it sets the
 * shared initialized flag, and every reporting method, public or private, returns without doing
 * anything until that flag is true. If the GDTAction class is absent at runtime, init returns
 * early and all later calls stay no-ops. Most failures inside these calls are caught and printed
 * rather than passed to the caller.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.OrderInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import java.util.Calendar;

import org.json.JSONObject;

public class GdtSdk {

    /**
     * Set only after GDTAction.init returns without an exception, and never reset to false in this
     * class.
     */
    private static boolean initialized;

    public static void init(final Activity activity, String appId, String secretKey, String channel){
        // Looking the class up by name lets the host app leave out the GDT library: without it,
        // init returns here and initialized stays false.
        try {
            Class.forName("com.qq.gdt.action.GDTAction");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        LogUtil2.logDebug("gdt init = " + channel);
        try {
            // Empty, the literal text "null" and "0" all count as no channel, so a channel of "0"
            // takes the three-argument init.
            if (TextUtils.isEmpty(channel) || TextUtils.equals("null",channel) || TextUtils.equals("0",channel)) {
                GDTAction.init(activity, appId, secretKey);
            } else{
                GDTAction.init(activity, appId, secretKey, channel);
            }
            initialized = true;
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void logStartAppWithPermission(Activity activity){
        if (!initialized) {
            return;
        }
        LogUtil2.logDebug("gdt logStartAppWithPermissionRequest");
        try {
            logStartApp(activity);
            // START_APP is logged before this check, and the current READ_PHONE_STATE grant then
            // decides the flag given to setPrivacy.
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                setPrivacy(true, activity);
            } else {
                setPrivacy(false, activity);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logStartApp(Activity activity) {
        if (!initialized) {
            return;
        }
        LogUtil2.logDebug("gdt logStartApp");
        try {
            GDTAction.logAction("START_APP");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logRegister(Context context, String userId, String userName, String imei, String oaid, String outerActionId) {
        if (!initialized) {
            return;
        }
        LogUtil2.logDebug("gdt logRegister");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", userId);
            jsonObject.put("username", userName);
            jsonObject.put("imei", imei);
            jsonObject.put("oaid", oaid);
            jsonObject.put("outer_action_id", userId);
            GDTAction.logAction("REGISTER", jsonObject);
            AdReporter.reportRegister(outerActionId, context);

            // Stores two epoch-millisecond values joined by "&": tomorrow at 00:00 and tomorrow at
            // hour 24, which a lenient Calendar rolls over to midnight of the day after tomorrow.
            // Called on day D, the value is midnight of D+1, then "&", then midnight of D+2.
            SharedPrefHelper.setParam(context, "isSecordary", getTomorrowHourMillis(0) + "&" + getTomorrowHourMillis(24));


        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only userId, orderId and amount go into the GDT PURCHASE event; payment, externalId, update
     * and pnew are passed through to AdReporter.reportPurchase.
     */
    public static void logPurchase(Context context, String userId, String orderId, int amount, String payment, String externalId, String update, boolean pnew) {
        if (!initialized) {
            return;
        }
        LogUtil2.logDebug("gdt logPurchase  =" + amount);
        try {
            JSONObject purchaseParam = new JSONObject();
            purchaseParam.put("uid", userId);

            purchaseParam.put("oid", orderId);

            purchaseParam.put("value", amount);

            // 上报事件
            GDTAction.logAction("PURCHASE", purchaseParam);
            LogUtil2.logDebug("gdt purchaseParam = " + purchaseParam.toString());

            AdReporter.reportPurchase(context, orderId, payment, externalId, update, pnew);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Asks the server, sending account as "o" and id as "t", whether this order should be
     * reported. COMPLETE_ORDER is sent only from the asynchronous success callback, so it happens
     * after this method has returned.
     */
    public static void logOrder(Context context, final String externalId, String account, final String id) {
        if (!initialized) {
            return;
        }
        Soul.get("https://sdk.example/api/andsdk/orderSend")
                .params("o", account)
                .params("t", id)
                .execute(new JsonCallback<XYCommonResp<OrderInfo>> (new TypeToken<XYCommonResp<OrderInfo>>(){}) {
            @Override
            public void onSuccess(Response<XYCommonResp<OrderInfo>> response) {
                // Reports only when errNo is "0" and result.status is anything other than "0"; a
                // status of "2" also tags the event with externalId as the outer action id.
                if (TextUtils.equals(response.body().errNo,"0") && !TextUtils.equals(response.body().result.status, "0")) {
                    try {
                        LogUtil2.logDebug("gdt logOrder");

                        JSONObject orderParam = new JSONObject();
                        orderParam.put("uid", externalId);
                        if (TextUtils.equals(response.body().result.status, "2")) {
                            LogUtil2.logError("OUTER_ACTION_ID = " + externalId);
                            orderParam.put("isOuterId","true");
                            orderParam.put("outer_action_id", externalId);
                        }
                        // 上报事件
                        GDTAction.logAction("COMPLETE_ORDER", orderParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Installs a controller that tells GDT whether phone-state data may be read; getDevImei
     * returns StringUtils.imei only when isCanUsePhoneState is false, and null otherwise.
     */
    private static void setPrivacy(final boolean isCanUsePhoneState, Activity activity) {
        if (!initialized) {
            return;
        }
        try {
            GDTAction.setPrivateController(new PrivateController() {
                @Override
                public String getDevImei() {
                    if (isCanUsePhoneState) {
                        return null;
                    } else {
                        return StringUtils.imei;
                    }
                }

                @Override
                public boolean isCanUsePhoneState() {
                    return isCanUsePhoneState;
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns tomorrow at the given hour, with minutes, seconds and milliseconds zeroed, in the
     * default time zone; an hour past 23 carries into the following day.
     */
    private static Long getTomorrowHourMillis(int hourOfTheDay) {
        Calendar ca = Calendar.getInstance();
        // 设置为第二天
        ca.add(Calendar.DAY_OF_YEAR, 1);
        // 设置小时
        ca.set(Calendar.HOUR_OF_DAY, hourOfTheDay);
        // 设置为0分
        ca.set(Calendar.MINUTE, 0);
        // 设置为 0秒
        ca.set(Calendar.SECOND, 0);
        // 设置为 0毫秒
        ca.set(Calendar.MILLISECOND, 0);
        return ca.getTimeInMillis();
    }
}
