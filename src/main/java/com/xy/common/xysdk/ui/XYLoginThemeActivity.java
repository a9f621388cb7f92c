/*
 * Reads the account and password and sends them encrypted with the game, channel and device ids.
 * It then decodes the user and decides whether a verification step must run before
 * XYLoginCenter.loginSuccess. Refusals, failed steps and the back button reach the game through
 * the static XYLoginCenter.callback. That callback is stored by XYLoginCenter.login, which must
 * run before this screen opens.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * Account and password login. The reply becomes XYSdkPresenter.userInfo; a status of 2-4 runs the
 * verification step it names, and the login completes when that step reports "0".
 */
public class XYLoginThemeActivity extends BaseControlActivity {

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and views are looked up by resource name at run time, so these names must
        // exist in the app's resources.
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_login"));
        accountEdit = (EditText) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_et_account"));
        passwordEdit = (EditText) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_et_password"));
        Button loginButton = (Button) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_bt_login"));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        // Both fields are trimmed, so a field holding only spaces counts as empty in the check
        // below.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        // An empty field is answered here; no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入账号和密码", 1);
            return;
        }
        // The fields are joined as one query string; AESencryption turns it together with the
        // endpoint into the address that Soul.get fetches.
        StringBuilder postData = new StringBuilder().append("account=" + account).append("&password=" + password).append("&gameId=" + XYSdkPresenter.gameId)
                .append("&channel=" + StringUtils.appid).append("&sub_channel=" + StringUtils.aid).append("&oaid=" + StringUtils.oaid).append("&imei=" + StringUtils.imei);
        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/account/login");
        // The loading view is dismissed at the start of onSuccess, before the reply is looked at.
        showLoading();
        Soul.get(getData).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        }, this) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                dismissLoading();
                XYCommonResp<EncryptedData> resp = response.body();
                // On a refused reply the message is shown and the game gets onLoginError; the
                // screen stays open for another try.
                if (!resp.isSuccess()) {
                    ToastUtils.show(XYLoginThemeActivity.this, resp.msg, 2);
                    XYLoginCenter.callback.onLoginError(resp.msg);
                    return;
                }
                // The payload is decrypted with the key sent in the same reply, then parsed into
                // the user.
                XYUserInfo user = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.data, resp.result.key), XYUserInfo.class);
                XYSdkPresenter.userInfo = user;
                // Cleared for each new user; a finished step of status 2 or 3 sets it again in the
                // step callback.
                StringUtils.isRealName = false;
                onLoginReply(user);
            }
        });
    }

    /**
     * Statuses 2 and 3 check real-name binding, 4 asks for the dynamic code; 0, 1 (the throttle
     * only) and anything else need no step.
     */
    private void onLoginReply(XYUserInfo user) {
        // A missing or empty status counts as 0.
        final int status = TextUtils.isEmpty(user.status) ? 0 : Integer.parseInt(user.status);
        // Example: status "0", "1" or "5" finishes here through loginSuccess; "2", "3" and "4" go
        // on to showCode.
        if (status < 2 || status > 4) {
            XYLoginCenter.instance().loginSuccess(this, user);
            return;
        }
        // The step is started with the status, the user's isreg and verifyId; its callback decides
        // between fail and success.
        showCode(status, user.isreg, 1, user.verifyId, new XY2LoginCallBack() {
            @Override
            public void fail() {
                // An unfinished step ends the login as an error for the game.
                XYLoginCenter.callback.onLoginError("登录验证未完成");
            }

            @Override
            public void success(String value) {
                // Steps 2 and 3 end in success only for a real-name bound account.
                if (status != 4) {
                    StringUtils.isRealName = true;
                }
                // Hands on XYSdkPresenter.userInfo as it stands when the step ends.
                XYLoginCenter.instance().loginSuccess(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back tells the game the login was cancelled before the screen closes.
        XYLoginCenter.callback.onLoginCancel();
        finish();
    }
}
