/*
 * Handles the reply to a login notification GET request started by LoginNotifyTask. When the
 * reply's errNo is not "0" and the task's user answers true to isUC(), it reports a mobile
 * registration through UcReporter.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.UcReporter;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

class LoginNotifyCallback extends JsonCallback<XYCommonResp> {
    final LoginNotifyTask task;

    LoginNotifyCallback(LoginNotifyTask task, TypeToken typeToken) {
        super(typeToken);
        this.task = task;
    }

    @Override
    public void onSuccess(Response<XYCommonResp> response) {
        try {
            // Any exception thrown here, for example by a null body, is printed and swallowed, so
            // this callback never fails the request.
            boolean failed = !TextUtils.equals(response.body().errNo, "0");
            if (failed && task.userInfo.isUC()) {
                UcReporter.reportMobileRegister();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
