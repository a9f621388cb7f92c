package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Attribution reports that go alongside the GDT events. No attribution service is joined to this
 * build, so each report is only logged.
 */
public class AdReporter {

    public static void reportRegister(String outerActionId, Context context) {
        LogUtil2.logError("AdReporter register outerActionId=" + outerActionId);
    }

    public static void reportPurchase(Context context, String orderId, String payment, String externalId, String update, boolean pnew) {
        LogUtil2.logError("AdReporter purchase orderId=" + orderId + " payment=" + payment + " externalId=" + externalId + " update=" + update + " first=" + pnew);
    }
}
