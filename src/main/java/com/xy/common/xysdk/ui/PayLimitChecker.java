/*
 * Maps a payment result code to a limit response through one lazily created shared instance. Code
 * 2 shows the limit dialog, codes 3–5 go through checkNonageLimit, and 1 or any other code does
 * nothing.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;

import com.xy.common.xysdk.PayResult;
import com.xy.common.xysdk.util.StringUtils;

public class PayLimitChecker {
    private static PayLimitChecker instance;

    private PayLimitChecker() {
    }

    public static PayLimitChecker getInstance() {
        if (instance == null) {
            instance = new PayLimitChecker();
        }
        return instance;
    }

    public void handlePayCode(PayResult payResult,Context context) {

        int code = payResult.code;

        switch (code) {
            case 1:
                break;
            case 2:
                XYPayDialogActivity.showLimitDialog();
                break;
            case 3:
            case 4:
            case 5:
                checkNonageLimit(context);
                break;
        }
    }

    /**
     * Calls userPayLimitInfo only when settings exist, nonage_limit_pay is "1" and agestatus is
     * "1"; the context must then be an Activity. Every other case shows the limit dialog.
     */
    private void checkNonageLimit(Context context) {
        if (XYSdkPresenter.getSettings(context) == null||XYSdkPresenter.getSettings(context).nonage_limit_pay==null || !XYSdkPresenter.getSettings(context).nonage_limit_pay.equals("1")) {
            XYPayDialogActivity.showLimitDialog();
        }else if(StringUtils.agestatus.equals("1")){
            StringUtils.userPayLimitInfo((Activity)context);
        }else{
            XYPayDialogActivity.showLimitDialog();
        }
    }
}
