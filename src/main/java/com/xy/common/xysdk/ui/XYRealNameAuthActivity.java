/*
 * Collects a name and ID number and sends them with the session's uid and token and the current
 * antiAddictionType. On success it copies the decrypted binding fields into StringUtils. Submit
 * and close both end the screen in one of two ways, fixed when the screen was created by reading
 * two static flags. In the login chain they resolve StringUtils.loginCallBack and reset the type.
 * Otherwise they bring the float ball back.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * Real-name entry. Started by the login chain (antiAddictionType 4), it ends the step through
 * StringUtils.loginCallBack; started from the ball or the user center (isFromManger), closing it
 * shows the ball again.
 */
public class XYRealNameAuthActivity extends BaseControlActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    /**
     * Fixed in onCreate because isFromManger is cleared right after it is read, and
     * antiAddictionType is reset before the step is answered.
     */
    private boolean fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_realname_auth"));
        nameEdit = (EditText) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_et_realname"));
        idCardEdit = (EditText) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_et_idcard"));
        Button submitButton = (Button) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_bt_realname_submit"));
        ImageView closeButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_close"));
        // Example: isFromManger false with antiAddictionType 4 gives true; isFromManger true gives
        // false whatever the type.
        fromLogin = !StringUtils.isFromManger && StringUtils.antiAddictionType == 4;
        // Cleared so the flag marks only the open it was set for, and a later open from the login
        // chain is not taken for a manager open.
        StringUtils.isFromManger = false;
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    /**
     * Needs a logged-in user, since uid and token are read from XYSdkPresenter.userInfo.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        // Empty fields are answered locally and no request is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
            ToastUtils.show(this, "请输入姓名和身份证号", 1);
            return;
        }
        StringBuilder postData = new StringBuilder().append("uid=" + XYSdkPresenter.userInfo.id).append("&token=" + XYSdkPresenter.userInfo.token)
                .append("&realname=" + name).append("&idcard=" + idCard).append("&type=" + StringUtils.antiAddictionType);
        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/account/realName");
        Soul.get(getData).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        }, this) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> resp = response.body();
                // A refused reply only shows the message; the screen stays open so the input can
                // be corrected.
                if (!resp.isSuccess()) {
                    ToastUtils.show(XYRealNameAuthActivity.this, resp.msg, 2);
                    return;
                }
                XY2AccountManagement account = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.data, resp.result.key), XY2AccountManagement.class);
                // Set only when isbang is "1"; any other value, null included, gives false.
                StringUtils.isRealName = "1".equals(account.isbang);
                StringUtils.isbang = account.isbang;
                StringUtils.realname = account.realname;
                StringUtils.realcard = account.realcard;
                // The age status from the reply replaces the one XYLoginCenter.logout resets to
                // "0".
                StringUtils.agestatus = account.agestatus;
                ToastUtils.show(XYRealNameAuthActivity.this, resp.msg, 3);
                // The screen is finished before the step is answered, so the login chain resumes
                // with this screen already closing.
                finish();
                if (fromLogin) {
                    // Reset before answering, so a later open of this screen is not taken for the
                    // login chain unless the type is set to 4 again.
                    StringUtils.antiAddictionType = 0;
                    // "0" is the value that lets the login step complete.
                    StringUtils.loginCallBack.success("0");
                } else {
                    XYLoginCenter.showFloatball(StringUtils.gameActivity);
                }
            }
        });
    }

    private void close() {
        finish();
        // Closing inside the login chain fails the step, so the game gets a login error rather
        // than a success.
        if (fromLogin) {
            StringUtils.antiAddictionType = 0;
            StringUtils.loginCallBack.fail();
        } else {
            XYLoginCenter.showFloatball(StringUtils.gameActivity);
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like the close button.
        close();
    }
}
