/*
 * Base activity for the SDK's screens. It supplies shared behaviour: the soft keyboard is hidden
 * when the user taps outside a focused text field, a loading dialog is reused, resources are
 * forced to default settings, and a broadcast receiver is registered in onCreate and unregistered
 * in onDestroy. It also drives the account verification flow. showCode stores the caller's
 * callback in static StringUtils fields and acts on a login status. codeverify and sendMobileCode
 * send encrypted requests, and their decrypted replies either update the shared
 * XYSdkPresenter.userInfo or re-enter showCode. If the activity is recreated from saved state, the
 * whole app process is restarted instead.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.LogUtil2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

public class BaseControlActivity extends Activity {
    /**
     * Static, so it is shared by every instance. onCreate sets it to 26 for XYForgetPWActivity and
     * to 42 for any other subclass, so it holds the value for the most recently created activity.
     */
    public static float cvEditWidth = 42;
    /**
     * Time of the previous isFastClick call in milliseconds, shared across all activities; it is 0
     * until the first call.
     */
    private static long lastClickTime = 0L;
    public static final String CONTROL_CLOSE_ALL = "close_all";
    private ActivityControlReceiver controlReceiver;
    protected AlertDialog loadingDialog;
    /**
     * Sent as isregister by codeverify. The showCode overload that takes it sets it, and a
     * successful verification reply resets it to empty, so it applies to one request.
     */
    private String isRegister = "";

    /**
     * Reports whether the previous call was less than one second ago, and updates the stored time
     * on every call, even when it returns true. Example: calls at 5000 and 5400 ms differ by 400,
     * so the second returns true. The first call measures from 0 and returns false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return 0L < timeD && timeD < 1000L;
    }

    public void initDatas() {}


    public void setListeners() {}

    /**
     * Undoes the registration made in onCreate, so the receiver stops getting broadcasts once the
     * activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        ToastUtils.cancel(this);
        this.unregisterReceiver(this.controlReceiver);
    }

    /**
     * On each touch-down outside the focused EditText the keyboard is hidden. The event is still
     * passed on, so the tapped view handles it normally.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Keeps the login callback in the static StringUtils.loginCallBack and adapts it to a code
     * callback. Failures are forwarded, but a success reaches the login callback only when the
     * reported value is "0".
     */
    public void showCode(int loginstatus,int type, String verifyId, XY2LoginCallBack xy2LoginCallBack) {
        StringUtils.loginCallBack = xy2LoginCallBack;
        showCode(loginstatus,  type, verifyId, new XY2CodeCallback() {
            @Override
            public void fail() {
                StringUtils.loginCallBack.fail();
            }

            @Override
            public void success(String verifyId) {
                if (verifyId.equals("0")){
                    StringUtils.loginCallBack.success(verifyId);
                }
            }
        });
    }


    /**
     * Sends the verification token and id with the current user's uid and token.
     * StringUtils.AESencryption turns the query string into the request URL.
     */
    public void codeverify(int type, String verifyToken, String verifyId, XY2CodeCallback codeCallback) {
        StringBuilder postData = new StringBuilder().append("verifyId=" + verifyId).append("&verifyToken=" + verifyToken).append("&uid=" + XYSdkPresenter.userInfo.id).append("&token=" + XYSdkPresenter.userInfo.token).append("&type=" + type).append("&isregister=" + isRegister);
        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/account/security");
        Soul.get(getData).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        },this) {

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> resp = response.body();
                if (response.body().isSuccess()) {
                    EncryptedData ed = resp.result;
                    // The reply body is encrypted, and the key needed to decrypt it comes with the
                    // data.
                    String data = StringUtils.AESdecrypt(ed.data, ed.key);
                    LogUtil2.logError("====code");
                    XY2BindPhone xy2BindPhone = new Gson().fromJson(data, XY2BindPhone.class);
                    // The decrypted reply replaces the shared user's token, verifyId and status,
                    // so later requests carry the new token.
                    XYSdkPresenter.userInfo.token = xy2BindPhone.access_token;
                    XYSdkPresenter.userInfo.verifyId = xy2BindPhone.verifyId;
                    XYSdkPresenter.userInfo.status = xy2BindPhone.status;
                    isRegister = "";
                    // Status "0" means verification is complete, and the caller is told. Any other
                    // status goes back into showCode as the next login status; for example, status
                    // "2" leads to checkUserStatus.
                    if (TextUtils.equals(xy2BindPhone.status,"0")){
                        ToastUtils.show(BaseControlActivity.this, response.body().msg, 3);
                        codeCallback.success(xy2BindPhone.status);
                    }else {
                        // The empty callback passed here also replaces StringUtils.codeCallback
                        // inside showCode. Integer.valueOf throws if the status is not numeric.
                        showCode(Integer.valueOf(xy2BindPhone.status),type,verifyId, new XY2CodeCallback() {
                            @Override
                            public void fail() {
                            }

                            @Override
                            public void success(String verifyId) {

                            }
                        });
                    }
                } else {
                    // On a failed reply only the server message is shown; codeCallback is not
                    // called.
                    ToastUtils.show(BaseControlActivity.this, response.body().msg, 2);

                }
            }
        });

    }

    /**
     * Same as the login-callback overload, but it first stores isRegister for the next codeverify
     * request.
     */
    public void showCode(int loginstatus,String isRegister,int type, String verifyId, XY2LoginCallBack xy2LoginCallBack) {
        this.isRegister = isRegister;
        StringUtils.loginCallBack = xy2LoginCallBack;
        showCode(loginstatus,  type, verifyId, new XY2CodeCallback() {
            @Override
            public void fail() {
                StringUtils.loginCallBack.fail();
            }

            @Override
            public void success(String verifyId) {
                if (verifyId.equals("0")){
                    StringUtils.loginCallBack.success(verifyId);
                }
            }
        });
    }

    /**
     * Stores the code callback statically, then acts on loginstatus. Statuses 2 and 3 check the
     * user's status, and 4 asks XYLoginCenter for getDynamic. Status 1 only calls isFastClick,
     * which updates the shared click time, and any other value does nothing.
     */
    public void showCode(int loginstatus, int type, String verifyId, XY2CodeCallback codeCallback) {
        StringUtils.codeCallback = codeCallback;

        switch (loginstatus) {
            case 1:
                if (isFastClick()) return;
                break;
            case 2:
                checkUserStatus(loginstatus);
                break;
            case 3:
                checkUserStatus(loginstatus);
                break;
            case 4:
                XYLoginCenter.instance().getDynamic(this);
                break;
        }
    }


    /**
     * Both rectangles are in window coordinates: the view's rectangle comes from its window
     * location, and the event's x and y are as the activity received them. The comparisons are
     * strict, so a touch exactly on the border counts as outside. A null or non-EditText focus
     * returns false.
     */
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            boolean isInEt =
                    ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom;
            return !isInEt;
        }
        return false;
    }


    protected void hideKeyboard(IBinder token) {
        // A null token means there is no focused view, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows the shared dialog as non-cancellable. If it is already showing, it is dismissed and
     * shown again.
     */
    protected void showLoading() {
        try {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            // The layout is set after show() because AlertDialog installs its own content when
            // first shown, which would replace a layout set earlier. Any exception is printed and
            // ignored.
            loadingDialog.setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showLoading(), except the caller decides whether back presses and outside taps
     * dismiss the dialog.
     */
    protected void showLoading(boolean cancelAble) {
        try {
            loadingDialog.setCancelable(cancelAble);
            loadingDialog.setCanceledOnTouchOutside(cancelAble);
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog.show();
            loadingDialog.setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors during dismissal are printed and ignored.
     */
    public void dismissLoading() {
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 整个项目固定字体大小，固定界面大小
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh Configuration reset to defaults, including a font scale of 1, is applied on
        // every call. As a result, system font-size changes never reach these screens.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar. The sticky immersive flag lets it reappear briefly on a swipe
        // and then hide again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        controlReceiver = new ActivityControlReceiver(this);
        // The dialog is created without content; showLoading sets its layout each time it is
        // shown.
        loadingDialog = new AlertDialog.Builder(this).setCancelable(false).create();
        final IntentFilter customFilter = new IntentFilter("activity_control");
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it. checkUserStatus sends them with setPackage set to this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.controlReceiver, customFilter, Context.RECEIVER_NOT_EXPORTED); // 注册监听广播
        } else {
            registerReceiver(this.controlReceiver, customFilter); // 注册监听广播
        }
        if (this instanceof XYForgetPWActivity) {
            cvEditWidth = 26f;
        } else {
            cvEditWidth = 42f;
        }
        LogUtil2.logError("savedInstanceState ="+(savedInstanceState == null ? false : true));
        // A non-null bundle means the system is recreating the activity; instead of restoring
        // state, the app is relaunched from scratch.
        if (savedInstanceState != null){
            LogUtil2.logError("finish ");
            restartApp(this);
        }
    }

    /**
     * Starts the package's launch activity in a new task that clears the old one, skips the
     * transition animation, then ends the process with System.exit. If the package has no launch
     * intent, it returns without exiting.
     */
    private static void restartApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(0, 0);
        }
        System.exit(0);
    }

    /**
     * Returns at once when there is no user. On a successful reply with isbang "1", the login
     * callback gets success "0" and an activity_control broadcast with close_all set to 5 is sent.
     * On any other successful reply, the anti-addiction type becomes 4 and the real-name step
     * starts. A failed reply is ignored.
     */
    private void checkUserStatus(int loginstatus) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        StringBuilder postData = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.designId).append("&token=" + XYSdkPresenter.userInfo.token).append("&uid=" + XYSdkPresenter.userInfo.id);

        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/profile/getUserStatus");
        Soul.get(getData).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        },this) {

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> resp = response.body();
                if (response.body().isSuccess()) {
                    EncryptedData ed = resp.result;
                    String data = StringUtils.AESdecrypt(ed.data, ed.key);
                    XY2AccountManagement xy2AccountManagement = new Gson().fromJson(data, XY2AccountManagement.class);
                    if (TextUtils.equals(xy2AccountManagement.isbang, "1")) {
                        StringUtils.loginCallBack.success("0");
                        Intent intent = new Intent("activity_control");
                        intent.putExtra(CONTROL_CLOSE_ALL, 5);
                        intent.setPackage(BaseControlActivity.this.getPackageName());
                        BaseControlActivity.this.sendBroadcast(intent);
                    } else {
                        StringUtils.antiAddictionType = 4;
                        XYLoginCenter.instance().getRealName(BaseControlActivity.this);
                    }
                }
            }
        });

    }

    /**
     * The callback keeps every argument. If the server asks for another verification, the same
     * request can then be resent with the new verifyId and token.
     */
    protected void sendMobileCode(String account, String mobile, int type, final String verifyId, String verifyToken, final String uid, final String token, XY2CodeCallback codeCallback) {
        StringBuilder postData = new StringBuilder().append("account=" + account).append("&mobile=" + mobile).append("&verifyToken=" + verifyToken).append("&uid=" + uid).append("&token=" + token).append("&verifyId=" + verifyId).append("&type=" + type);
        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/account/sendMobileCode");
        Soul.get(getData).execute(new SendMobileCodeCallback(this, new TypeToken<XYCommonResp<EncryptedData>>() {
        },this, account, mobile, type, uid, token, codeCallback, verifyId));
    }
}
