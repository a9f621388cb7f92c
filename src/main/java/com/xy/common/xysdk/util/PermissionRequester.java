package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ui.XYPermisonActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

/**
 * Runtime permission requests with one pending request at a time. When
 * XYSdkPresenter.isPermissionExplain is set, XYPermisonActivity explains the request first and
 * RequestWithExplainActivity makes it; otherwise the given activity asks directly. The result comes
 * back through onRequestPermissionsResult.
 */
public class PermissionRequester {
    private static PermissionRequester instance;
    /**
     * The callback of the pending request; null when none is pending.
     */
    public ResultCallback callback;
    private String permission;
    private int requestCode;

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    public boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Already granted answers onSuccess("") at once; a refusal of the explanation within the last
     * 48 hours answers onError(-1, "denied") without asking again.
     */
    public void requestPermission(Activity activity, String permission, int requestCode, ResultCallback callback) {
        if (hasPermission(activity, permission)) {
            callback.onSuccess("");
            return;
        }
        if (PermissionTimeChecker.getInstance().isRefusedRecently(activity)) {
            callback.onError(-1, "denied");
            return;
        }
        this.callback = callback;
        this.permission = permission;
        this.requestCode = requestCode;
        if (XYSdkPresenter.isPermissionExplain) {
            Intent intent = new Intent(activity, XYPermisonActivity.class);
            intent.putExtra("type", requestCode);
            activity.startActivity(intent);
        } else {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    /**
     * Makes the pending request from the given activity; false when no request with this code is
     * pending.
     */
    public boolean requestPending(Activity activity, int requestCode) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return true;
    }

    /**
     * Answers the pending callback; false when the result belongs to another request.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null || requestCode != this.requestCode) {
            return false;
        }
        ResultCallback pending = callback;
        callback = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pending.onSuccess("");
        } else {
            pending.onError(-1, "denied");
        }
        return true;
    }
}
