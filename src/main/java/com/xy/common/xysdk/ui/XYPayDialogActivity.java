/*
 * Runs a purchase in two requests. recharge sends the order to createOrder and passes the returned
 * code to PayLimitChecker. On code 1 it stores the callback statically and opens this screen with
 * the order id, money and product name. submit then pays that order id, and a status of "1" counts
 * as paid. Every way out goes through takeCallback, which reads and clears the stored callback: a
 * payment, the close button, back, a failed submit and onDestroy. current tracks the cashier on
 * screen so showLimitDialog can place its notice there.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.PayResult;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.mid_common.config.ChannelConfig;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * Cashier: creates the order, shows it, and asks the server (the billing side) whether it was paid.
 * The pay callback is answered exactly once: paid -> onPayComplete(orderId); unpaid, closed, a limit
 * code or a failed request -> onPayError(reason). A null callback (mediumrecharge) gets nothing.
 */
public class XYPayDialogActivity extends BaseControlActivity {
    /**
     * Set only once createOrder has passed; a refused or failed order answers the callback given
     * to recharge directly instead.
     */
    private static XYPayCallback payCallback;
    /**
     * The cashier now on screen, or null after it is destroyed; read by showLimitDialog.
     */
    private static XYPayDialogActivity current;
    /**
     * The order id and money come from the intent; both are reused for the submit request and the
     * purchase report.
     */
    private String orderId;
    private String money;

    public static void recharge(final Activity activity, final XYPayCallback callback, String money, String orderCode, String productNo, String productName, String serverNo, String serverName, String roleNo, String roleId, String roleName, String roleLevel, String callbackInfo, String ext1, String ext2) {
        XYUserInfo user = XYSdkPresenter.userInfo;
        // Without a logged-in user no order is created and the callback hears the login message at
        // once.
        if (user == null) {
            answer(callback, false, "请先登录");
            return;
        }
        StringBuilder postData = new StringBuilder().append("uid=" + user.id).append("&token=" + user.token).append("&gameId=" + XYSdkPresenter.gameId)
                .append("&money=" + money).append("&orderCode=" + orderCode).append("&productNo=" + productNo).append("&productName=" + productName)
                .append("&serverNo=" + serverNo).append("&serverName=" + serverName).append("&roleNo=" + roleNo).append("&roleId=" + roleId)
                .append("&roleName=" + roleName).append("&roleLevel=" + roleLevel).append("&callbackInfo=" + callbackInfo).append("&ext1=" + ext1).append("&ext2=" + ext2);
        String getData = StringUtils.AESencryption(activity, postData, "https://sdk.example/sdkv3/pay/createOrder");
        // PayReply holds the caller's callback, so a refused createOrder or a network failure is
        // answered through its default onFailed.
        Soul.get(getData).execute(new PayReply(activity, callback) {
            @Override
            void onReply(JSONObject order) {
                // A reply without a code gives 0 and is treated like a limit refusal.
                int code = order.optInt("code");
                // The limit dialogs come from the checker; code 1 passes it and opens the cashier.
                PayLimitChecker.getInstance().handlePayCode(new PayResult(code), activity);
                if (code != 1) {
                    // The server's msg is passed on when present, otherwise the limit message.
                    answer(callback, false, order.optString("msg", "已达到支付限额"));
                    return;
                }
                // Stored before the screen starts so the cashier's takeCallback can find it.
                payCallback = callback;
                Intent intent = new Intent(activity, XYPayDialogActivity.class);
                intent.putExtra("orderId", order.optString("orderId"));
                intent.putExtra("money", order.optString("money"));
                intent.putExtra("productName", order.optString("productName"));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Shows the limit notice on the open cashier, else on the game screen.
     */
    public static void showLimitDialog() {
        // Example: when a cashier is open and not finishing, the notice appears on it; otherwise
        // it appears on the game activity, and nothing is shown when that is missing or finishing.
        Activity activity = current != null && !current.isFinishing() ? current : StringUtils.gameActivity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A notice needs one button: the "确定" view closes it, the "取消" view is hidden.
        SdkDialogs.showSelect(activity, "已达到支付限额", null, "确定", null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance for showLimitDialog until onDestroy clears it.
        current = this;
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_pay"));
        orderId = getIntent().getStringExtra("orderId");
        money = getIntent().getStringExtra("money");
        ((TextView) findViewById(id(this, "xyyou_tv_pay_product"))).setText(getIntent().getStringExtra("productName"));
        ((TextView) findViewById(id(this, "xyyou_tv_pay_money"))).setText(money + ChannelConfig.productUnit);
        findViewById(id(this, "xyyou_bt_pay")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(id(this, "xyyou_iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close("取消支付");
            }
        });
    }

    @Override
    public void onBackPressed() {
        close("取消支付");
    }

    @Override
    protected void onDestroy() {
        // A newer cashier may already have replaced current, so only the matching instance clears
        // it.
        if (current == this) {
            current = null;
        }
        // Closed by anything else (e.g. a close-all broadcast) still answers the game.
        answer(takeCallback(), false, "取消支付");
        super.onDestroy();
    }

    /**
     * Pays the stored order with payType 1; the decrypted reply's status decides between paid and
     * not paid.
     */
    private void submit() {
        XYUserInfo user = XYSdkPresenter.userInfo;
        // A user who logged out while the cashier was open closes it with an error instead of
        // sending a request.
        if (user == null) {
            close("请先登录");
            return;
        }
        StringBuilder postData = new StringBuilder().append("uid=" + user.id).append("&token=" + user.token).append("&orderId=" + orderId).append("&payType=1");
        String getData = StringUtils.AESencryption(this, postData, "https://sdk.example/sdkv3/pay/submit");
        showLoading();
        // The callback is null here because the cashier answers through takeCallback itself;
        // onFailed is overridden below to close the screen.
        Soul.get(getData).execute(new PayReply(this, null) {
            @Override
            void onReply(JSONObject result) {
                dismissLoading();
                if ("1".equals(result.optString("status"))) {
                    // The callback is taken before finish, so the onDestroy that follows finds
                    // null and adds no cancel answer on top of the payment.
                    XYPayCallback callback = takeCallback();
                    finish();
                    // For a paid order the message slot of answer carries the order id.
                    answer(callback, true, orderId);
                    // Purchase events are reported after the game has its answer, using the money
                    // from the intent.
                    XYSdkPresenter.reportPurchase(XYPayDialogActivity.this, orderId, money);
                } else {
                    // A reply without msg falls back to a generic not-completed message, which is
                    // both shown and passed to the game.
                    String msg = result.optString("msg", "支付未完成");
                    ToastUtils.show(XYPayDialogActivity.this, msg, 2);
                    close(msg);
                }
            }

            @Override
            void onFailed(String msg) {
                // A refused or failed submit closes the cashier with the reason, which answers the
                // game once.
                close(msg);
            }
        });
    }

    private void close(String msg) {
        // The loading view may still be showing from submit, so it is dismissed on every close.
        dismissLoading();
        // Taken before finish for the same reason as after a payment: onDestroy must then find
        // nothing to answer.
        XYPayCallback callback = takeCallback();
        finish();
        answer(callback, false, msg);
    }

    /**
     * Read-and-clear keeps the answer single: the first caller gets the callback, and every later
     * caller gets null, for which answer does nothing.
     */
    private static XYPayCallback takeCallback() {
        XYPayCallback callback = payCallback;
        payCallback = null;
        return callback;
    }

    /**
     * A null callback is ignored, which covers mediumrecharge and any second answer.
     */
    private static void answer(XYPayCallback callback, boolean paid, String msg) {
        if (callback == null) {
            return;
        }
        if (paid) {
            callback.onPayComplete(msg);
        } else {
            callback.onPayError(msg);
        }
    }

    private static int id(Context context, String name) {
        return ResourceHelper.getResourceIdByContext(context, "id", name);
    }

    /**
     * Decrypts a pay reply; a refusal or a failed request ends in onFailed with the reason
     * (XYJsonCallback has already toasted a failed request).
     */
    private abstract static class PayReply extends XYJsonCallback<XYCommonResp<EncryptedData>> {
        /**
         * Used for the refusal toast.
         */
        private final Context context;
        /**
         * The callback that the default onFailed answers; null when the caller handles failures
         * itself.
         */
        private final XYPayCallback callback;

        PayReply(Context context, XYPayCallback callback) {
            super(new TypeToken<XYCommonResp<EncryptedData>>() {
            }, context);
            this.context = context;
            this.callback = callback;
        }

        abstract void onReply(JSONObject result);

        void onFailed(String msg) {
            answer(callback, false, msg);
        }

        @Override
        public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
            XYCommonResp<EncryptedData> resp = response.body();
            // A refusal is toasted here, and its message goes to onFailed.
            if (!resp.isSuccess()) {
                ToastUtils.show(context, resp.msg, 2);
                onFailed(resp.msg);
                return;
            }
            // The payload is decrypted with the reply's own key and parsed as JSON; a failure in
            // decryption, parsing or onReply ends in onFailed with a generic pay-failed message.
            try {
                onReply(new JSONObject(StringUtils.AESdecrypt(resp.result.data, resp.result.key)));
            } catch (Exception e) {
                e.printStackTrace();
                onFailed("支付失败");
            }
        }

        @Override
        public void onError(Response<XYCommonResp<EncryptedData>> response) {
            // The base class handles the transport error first; onFailed then gets a network
            // message.
            super.onError(response);
            onFailed("网络异常，请检查网络连接");
        }
    }
}
