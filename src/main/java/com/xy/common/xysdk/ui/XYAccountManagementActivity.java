/*
 * Builds the account, bound-phone and real-name text once in onCreate from XYSdkPresenter.userInfo
 * and StringUtils static state. With no logged-in user the screen closes immediately. The switch
 * button sets loginType to 1, closes the screen and hands over to XYLoginCenter.switchAccount; the
 * back button only closes.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Account, bound phone and real-name state of the logged-in user, with account switching.
 * Closed by close_all 4.
 */
public class XYAccountManagementActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_account_management"));
        TextView phoneText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_usercenter_phone"));
        Button switchButton = (Button) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_bt_account_switch"));
        ImageView backButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_query_back"));
        XYUserInfo user = XYSdkPresenter.userInfo;
        // Finishes before any view is filled, so the rest of the method never sees a null user.
        if (user == null) {
            finish();
            return;
        }
        // Masked as in the user center: a phone-style account keeps its first three and last four.
        String account = user.account;
        if ("1".equals(user.type) || StringUtils.isMobileNO(account)) {
            // For example, "13812345678" becomes "138****5678".
            account = account.substring(0, 3) + "****" + account.substring(account.length() - 4);
        }
        String text = "账号: " + account;
        // The bound-phone line appears only when StringUtils.loginPhone is non-empty.
        if (!TextUtils.isEmpty(StringUtils.loginPhone)) {
            text += "\n绑定手机: " + StringUtils.loginPhone;
        }
        // The real-name state is read once at creation; the text is not refreshed while the screen
        // stays open.
        phoneText.setText(text + "\n" + (StringUtils.isRealName ? "已实名" : "未实名"));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.loginType = 1;
                finish();
                // finish() only schedules destruction, so the Activity can still serve as the
                // context for switchAccount.
                XYLoginCenter.instance().switchAccount(XYAccountManagementActivity.this);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
