package com.xy.common.xysdk.ui;

import android.os.Bundle;

import com.xy.common.xysdk.util.PermissionRequester;

/**
 * Opened by XYPermisonActivity after the player agrees: makes the pending permission request
 * (extra "type" = its request code), hands the result to PermissionRequester and closes.
 */
public class RequestWithExplainActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PermissionRequester.getInstance().requestPending(this, getIntent().getIntExtra("type", 0))) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }
}
