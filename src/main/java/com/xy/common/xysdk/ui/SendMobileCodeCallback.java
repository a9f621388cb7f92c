/*
 * Handles the reply to sendMobileCode and keeps that call's arguments so the call can be repeated.
 * A status of "0" ends the flow: the server message is shown and the original callback receives
 * the original verifyId. Any other status sends the activity into showCode with type 6 and the
 * server's new verifyId. showCode gets a VerifyCodeCallback, which resends the code request once
 * verification succeeds.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class SendMobileCodeCallback extends XYJsonCallback<XYCommonResp<EncryptedData>> {
    final BaseControlActivity activity;
    final String account;
    final String mobile;
    final int type;
    final String uid;
    final String token;
    final XY2CodeCallback callback;
    final String verifyId;
    SendMobileCodeCallback(BaseControlActivity activity, TypeToken<XYCommonResp<EncryptedData>> typeToken, Context context, String account, String mobile, int type, String uid, String token, XY2CodeCallback codeCallback, String verifyId) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
        this.mobile = mobile;
        this.type = type;
        this.uid = uid;
        this.token = token;
        this.callback = codeCallback;
        this.verifyId = verifyId;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
        XYCommonResp<EncryptedData> resp = response.body();
        if (response.body().isSuccess()) {
            EncryptedData ed = resp.result;
            String data = StringUtils.AESdecrypt(ed.data, ed.key);
            XY2BindPhone xy2BindPhone = new Gson().fromJson(data, XY2BindPhone.class);
            // Integer.parseInt throws if the decrypted status is not numeric.
            if (!TextUtils.equals(xy2BindPhone.status, "0")) {
                activity.showCode(Integer.parseInt(xy2BindPhone.status), 6, xy2BindPhone.verifyId,new VerifyCodeCallback(this, xy2BindPhone));
            } else {
                ToastUtils.show(activity, response.body().msg, 3);
                callback.success(verifyId);
            }
        } else {
            // A failed reply only shows the server message; the callback is not called.
            ToastUtils.show(activity, response.body().msg, 2);

        }
    }
}
