/*
 * Holds SDK-wide state as public static fields, plus helpers for encrypted requests, text masking,
 * the clipboard, the browser and permission checks. Each network helper joins its parameters into
 * one string, turns it into a GET address with AESencryption, sends it with Soul and handles the
 * reply in a JsonCallback. userPayLimitInfo decrypts its reply with AESdecrypt, using the key that
 * comes in the reply, and writes agestatus and payTips before it shows a dialog. The fields have
 * no locking, and the network callbacks write some of them.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.mid_common.config.XyConfig;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * SDK 的全局状态与公共方法。会被直接调用 equals / isEmpty 的字段都有非 null 的默认值。
 */
public class StringUtils {
    /** 请求参数的加密密钥（与服务端约定，16 位）。 */
    public static final String AES_KEY = "xYuDx6714iGgXhr8";

    /**
     * viewpageLoadUrl starts the browser from this activity and does nothing while it is null.
     */
    public static Activity gameActivity;
    public static XY2LoginCallBack loginCallBack;
    public static XY2CodeCallback codeCallback;
    public static String bdVid = "";
    public static String designId = "";
    public static int antiAddictionType = 0;
    /** "1" 为未成年。 */
    public static String agestatus = "0";
    public static String account = "账号";
    public static boolean tips;
    /** 本月额度 "已用/上限"，以及今日在线时长；空串表示不显示。 */
    public static String payTips = "";
    public static String timeTips = "";
    public static boolean isRealName;
    public static boolean isFromManger;
    public static String realname = "";
    public static String realcard = "";
    public static String isbang = "";
    public static String pwdPhone = "";
    public static String loginPhone = "";
    /** 1 = 切换账号。 */
    public static int loginType;
    public static boolean isAccountCancel;
    public static boolean isHadShake;
    public static boolean isShowHideView;
    public static boolean isMobileShakeActivity;
    public static boolean isHideFloat;
    public static boolean isShowXYVIPServiceNew;
    /** "1" 普通，"2" 邀请卡，"3" 特权卡。 */
    public static String vipType = "1";
    public static boolean isLandScape;
    public static String channelLock = "";
    public static boolean isSimulator;
    public static String downloadUrl = "";
    public static String fileMd5 = "";
    /**
     * Pass this to lacksPermissions, which returns true if either of the two storage permissions
     * is missing.
     */
    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String imei = "";
    public static String oaid = "";
    public static String appid = "";
    public static String aid = "";

    /**
     * 参数与接口一起加密成最终请求地址：url?t=&lt;10 位秒级时间&gt;&o=&lt;URL 编码的密文&gt;。
     * 参数开头的一个 "&" 会被去掉；t 同时作为加密向量。
     */
    public static String AESencryption(Context context, CharSequence params, String url) {
        // Dividing the milliseconds by 1000 drops the fraction of a second. The same string goes
        // into the address and serves as the vector, so the server can only decrypt with exactly
        // this value.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        // A null parameter string is encrypted as "". Only one leading "&" is removed: "&a=1&b=2"
        // becomes "a=1&b=2", but "&&a=1" becomes "&a=1".
        String p = params == null ? "" : params.toString();
        if (p.startsWith("&")) {
            p = p.substring(1);
        }
        // If encryption or encoding throws, the error is logged and the address is still returned
        // with an empty o.
        String o = "";
        try {
            // URL-encoding lets the ciphertext travel as a single query value, whatever characters
            // it contains.
            o = URLEncoder.encode(AesCipher.encrypt(p, AES_KEY, t), "UTF-8");
        } catch (Exception e) {
            LogUtil2.logError("AESencryption fail:" + e);
        }
        // The url must not already contain a query, because "?t=" is appended directly.
        return url + "?t=" + t + "&o=" + o;
    }

    /**
     * 解出服务端返回的 JSON（密钥同时作向量），失败时返回 ""。
     */
    public static String AESdecrypt(String data, String key) {
        try {
            // The same key serves as both key and vector. Any failure turns into "", which a
            // JSONObject built from it rejects.
            return AesCipher.decrypt(data, key, key);
        } catch (Exception e) {
            LogUtil2.logError("AESdecrypt fail:" + e);
            return "";
        }
    }

    /**
     * 点击上报，不关心结果。
     */
    public static void openisclick(Context context, String flag, String uid, String event, String value) {
        // Values are joined without escaping, so none may contain "&" or "=", and a null value is
        // sent as the text "null".
        StringBuilder params = new StringBuilder().append("flag=" + flag).append("&uid=" + uid)
                .append("&event=" + event).append("&value=" + value).append("&gameId=" + XyConfig.gameId);
        // Only success is handled here; errors go through JsonCallback's own onError.
        Soul.get(AESencryption(context, params, "https://sdk.example/sdkv3/report/click"))
                .execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        LogUtil2.logDebug("openisclick:" + event);
                    }
                });
    }

    /**
     * 通知服务端下线；exit 为 true 时在服务端答复（或失败）后关闭页面并结束进程。
     */
    public static void gameonlineout(final Activity activity, String type, String uid, String token, final boolean exit) {
        // The token is sent inside the encrypted payload, not as a plain query value.
        StringBuilder params = new StringBuilder().append("type=" + type).append("&uid=" + uid).append("&token=" + token);
        Soul.get(AESencryption(activity, params, "https://sdk.example/sdkv3/account/onlineOut"))
                .execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        // Success and failure both lead to quit, so with exit set the game closes
                        // even when the server cannot be reached.
                        quit();
                    }

                    @Override
                    public void onError(Response<XYCommonResp<EncryptedData>> response) {
                        // The base error handling runs before the game is closed.
                        super.onError(response);
                        quit();
                    }

                    private void quit() {
                        // With exit false the call only reports the logout.
                        if (!exit) {
                            return;
                        }
                        if (activity != null) {
                            activity.finish();
                            // finish closes this activity, and finishAffinity also closes the
                            // activities below it in its task that have the same affinity.
                            activity.finishAffinity();
                        }
                        // The process ends even when activity was null.
                        System.exit(0);
                    }
                });
    }

    /**
     * 姓名脱敏：只留最后一个字，例如 "张三丰" -> "**丰"。
     */
    public static String stringName(String name) {
        // A one-character name comes back unmasked.
        if (name == null || name.length() < 2) {
            return name;
        }
        StringBuilder sb = new StringBuilder();
        // Writes length-1 stars, so "李四" becomes "*四". Length counts UTF-16 units, so a character
        // outside the BMP counts as two.
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.append(name.charAt(name.length() - 1)).toString();
    }

    /**
     * 保留前 keepHead 位和后 keepTail 位，中间换成 mask；长度不足两端之和时原样返回。
     */
    public static String getString(String src, String mask, int keepHead, int keepTail) {
        // For ("13800001111", "****", 3, 4) the length 11 is at least 7, so the result is "138" +
        // "****" + "1111". When the length exactly equals keepHead + keepTail, the mask is still
        // inserted, although nothing is hidden.
        if (src == null || src.length() < keepHead + keepTail) {
            return src;
        }
        // The mask goes in as given, whatever the number of characters it replaces.
        return src.substring(0, keepHead) + mask + src.substring(src.length() - keepTail);
    }

    public static void copyText(String text, Context context) {
        // If the clipboard service is missing, nothing is copied and nothing is reported.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is copied as "".
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * The toast is shown whether or not the copy happened.
     */
    public static void copyText(String text, Context context, String toast) {
        copyText(text, context);
        ToastUtils.show(context, toast, 3);
    }

    /**
     * 用浏览器打开链接（从游戏页面启动），空链接忽略。
     */
    public static void viewpageLoadUrl(String url) {
        LogUtil2.logError("viewpageLoadUrl:" + url);
        // A null or empty url, or no game activity, does nothing.
        if (TextUtils.isEmpty(url) || gameActivity == null) {
            return;
        }
        try {
            // Errors, such as no app to handle the link (ActivityNotFoundException), are printed
            // and swallowed.
            gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询未成年人充值限额，刷新 payTips，并弹窗说明。
     */
    public static void userPayLimitInfo(final Activity activity) {
        // No request is sent until a user is logged in.
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        StringBuilder params = new StringBuilder().append("uid=" + XYSdkPresenter.userInfo.id)
                .append("&token=" + XYSdkPresenter.userInfo.token);
        Soul.get(AESencryption(activity, params, "https://sdk.example/sdkv3/pay/limitInfo"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}, activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> result = response.body();
                        // A missing body, a failure status or an empty result shows the server's
                        // msg, which is null when the body is missing.
                        if (result == null || !result.isSuccess() || result.result == null) {
                            ToastUtils.show(activity, result == null ? null : result.msg, 2);
                            return;
                        }
                        EncryptedData data = result.result;
                        try {
                            // If decryption fails, AESdecrypt returns "" and this constructor
                            // throws, so no field changes and no dialog is shown.
                            JSONObject object = new JSONObject(AESdecrypt(data.data, data.key));
                            // If agestatus is absent, the current value is kept.
                            agestatus = object.optString("agestatus", agestatus);
                            // month_used "200" and month_limit "400" give "200/400", and a missing
                            // value counts as "0".
                            payTips = object.optString("month_used", "0") + "/" + object.optString("month_limit", "0");
                            // optString returns "" for a missing key, which selects the built-in
                            // text.
                            String text = object.optString("tips");
                            if (TextUtils.isEmpty(text)) {
                                // single_limit "50" gives "单笔充值上限 50 元\n本月已充值 200/400 元". A
                                // missing single_limit leaves a blank before "元".
                                text = "单笔充值上限 " + object.optString("single_limit") + " 元\n本月已充值 " + payTips + " 元";
                            }
                            showLimitInfoDialog(activity, text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private static void showLimitInfoDialog(Activity activity, String text) {
        // The reply can arrive after the page started closing, and a finishing activity cannot
        // host a dialog.
        if (activity.isFinishing()) {
            return;
        }
        // 只是说明，不需要"取消"
        SdkDialogs.showSelect(activity, text, null, "我知道了", null, null);
    }

    /**
     * 11 位、以 1 开头的手机号。
     */
    public static boolean isMobileNO(String mobile) {
        // matches tests the whole string: "13800001111" passes, but "+8613800001111" and any
        // 10-digit number fail.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * 只要有一个权限未授予就返回 true。
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        // An empty array returns false.
        for (String permission : permissions) {
            // Checks each permission against this process's own pid and uid.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
