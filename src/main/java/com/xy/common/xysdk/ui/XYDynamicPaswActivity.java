package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;

/**
 * Dynamic-code step of the login (status 4). The code is checked with the verifyId of the login
 * reply; the result goes to the callback that showCode stored. Closed by close_all 5.
 */
public class XYDynamicPaswActivity extends BaseControlActivity {

    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_dynamic_pasw"));
        codeEdit = (EditText) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_et_dynamic_code"));
        Button submitButton = (Button) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_bt_dynamic_submit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(XYDynamicPaswActivity.this, "请输入验证码", 1);
                    return;
                }
                // Type 1 is the login verification.
                codeverify(1, code, XYSdkPresenter.userInfo.verifyId, StringUtils.codeCallback);
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (StringUtils.codeCallback != null) {
            StringUtils.codeCallback.fail();
        }
        finish();
    }
}
