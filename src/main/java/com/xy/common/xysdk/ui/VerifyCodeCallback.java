/*
 * Links a verification step back to sendMobileCode. On failure it calls the original caller's
 * callback directly. On success it resends the mobile-code request with the saved arguments, the
 * verifyId from the server reply, and the returned value as the verifyToken.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.data.XY2BindPhone;

class VerifyCodeCallback implements XY2CodeCallback {
    final SendMobileCodeCallback sendMobileCodeCallback;
    final XY2BindPhone phone;

    VerifyCodeCallback(SendMobileCodeCallback sendMobileCodeCallback, XY2BindPhone phone) {
        this.sendMobileCodeCallback = sendMobileCodeCallback;
        this.phone = phone;
    }

    @Override
    public void fail() {
        sendMobileCodeCallback.callback.fail();
    }

    @Override
    public void success(String token) {
        sendMobileCodeCallback.activity.sendMobileCode(sendMobileCodeCallback.account, sendMobileCodeCallback.mobile, sendMobileCodeCallback.type, phone.verifyId, token, sendMobileCodeCallback.uid, sendMobileCodeCallback.token, sendMobileCodeCallback.callback);

    }
}
