/*
 * Shows a permission notice before the SDK asks for device and storage permissions, then routes
 * the user's choice. onCreate reads the "type" extra into requestType, fills in the description
 * and wires up both buttons. Agreeing records agreement and passes requestType on to
 * RequestWithExplainActivity. Disagreeing clears the XYSdkPresenter permission request flags,
 * stores the permission times and reports a denial to any PermissionRequester callback.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.util.PermissionRequester;
import com.xy.common.xysdk.util.PermissionTimeChecker;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SpHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.widget.SpannableUtils;

public class XYPermisonActivity extends BaseControlActivity {

    private TextView descriptionView;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * Request kind passed on unchanged to the next screen; it stays 0 when the launching intent
     * carries no "type" extra.
     */
    private int requestType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog_permission"));
        descriptionView = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_dialogpermission"));

        disagreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_permission_disagree"));
        agreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_permission_agree"));
        String permisionDescriptionTips;
        try {
            // getIntExtra falls back to 0 when the extra is missing, so a caller that sets no type
            // still gets the same description text.
            requestType = this.getIntent().getIntExtra("type", 0);
            LogUtil2.logError("XYPermisonActivity type:" + requestType);
            permisionDescriptionTips = "本游戏为玩家提供历史账号查询服务，此功能需获取设备权限和存储权限";
        } catch (Exception e) {
            e.printStackTrace();
            permisionDescriptionTips = "本游戏为玩家提供历史账号查询服务，此功能需获取设备权限和存储权限";
        }
        // The span end is tied to the text's length, so it follows whichever text was chosen
        // above; the other styling values go straight to SpannableUtils.
        SpannableUtils.setSpanText(this, descriptionView, permisionDescriptionTips, false, "#333333", 23, permisionDescriptionTips.length(), 0, true, 23, permisionDescriptionTips.length(), null);
        setListeners();
    }

    @Override
    public void setListeners() {

        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish first does not stop the handler: the flags, saved times and
                // callback below still run on this click.
                XYPermisonActivity.this.finish();
                if (!TextUtils.isEmpty(StringUtils.channelLock) && TextUtils.equals("TT", StringUtils.channelLock)){
                    XYSdkPresenter.isRequestImeiPermission = false;
                    XYSdkPresenter.isRequestWriteStoragePermission = false;
                    // Records the permission handling time in both PermissionTimeChecker and
                    // PreferenceUtils, whichever way the channel check goes.
                    PermissionTimeChecker.getInstance().savePermissionsTime(XYPermisonActivity.this);
                    PreferenceUtils.setPermissionsWriteTime(XYPermisonActivity.this);
                    // The callback is shared through the PermissionRequester singleton and may be
                    // unset; when set it receives code -1 with "denied".
                    if (PermissionRequester.getInstance().callback != null){
                        PermissionRequester.getInstance().callback.onError(-1,"denied");
                    }
                }else{
                    XYSdkPresenter.isRequestImeiPermission = false;
                    XYSdkPresenter.isRequestWriteStoragePermission = false;
                    PermissionTimeChecker.getInstance().savePermissionsTime(XYPermisonActivity.this);
                    PreferenceUtils.setPermissionsWriteTime(XYPermisonActivity.this);
                    if (PermissionRequester.getInstance().callback != null){
                        PermissionRequester.getInstance().callback.onError(-1,"denied");
                    }
                }
                LogUtil2.logError("disagree onClick");


            }
        });

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores agreement status 1 before this screen closes and the explanation screen
                // opens.
                SpHelper.setAgreementStatus(XYPermisonActivity.this, 1);
                XYPermisonActivity.this.finish();
                Intent requestPermissionWithExplain = new Intent(XYPermisonActivity.this, RequestWithExplainActivity.class);
                // Passes the type read in onCreate so the explanation screen receives the same
                // request kind.
                requestPermissionWithExplain.putExtra("type", requestType);
                startActivity(requestPermissionWithExplain);
            }
        });
    }

    // Consumes only the back key, so the dialog cannot be dismissed with it
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
