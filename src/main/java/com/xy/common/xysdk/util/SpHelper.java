package com.xy.common.xysdk.util;

import android.content.Context;

public class SpHelper {

    /**
     * 1 = the player agreed to the permission explanation.
     */
    public static void setAgreementStatus(Context context, int status) {
        SharedPrefHelper.setParam(context, "agreementStatus", status);
    }
}
