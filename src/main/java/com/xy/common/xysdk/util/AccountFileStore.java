/*
 * Keeps a shared list of logged-in accounts as a JSON array in a file on external storage,
 * AES-encrypted through AesCipher and then URL-encoded. saveAccount copies its arguments into
 * static fields and asks for write permission. Once it is granted, createFolder makes sure the
 * folder exists and saveAccounts rewrites the file with the new entry first, dropping any older
 * entry for the same account. shareAccountJson hands the decrypted file text to a callback after
 * the permission check, and delAccount removes every entry whose account matches. Pending values
 * live in static fields read inside permission callbacks, so a second call before a callback fires
 * replaces what the first call would write.
 */
package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @TODO 共享 账号 JSON 文件存储 工具类
 */

public class AccountFileStore {

    /**
     * Set by saveAccount and read later by createFolder and saveAccounts, which may run only
     * inside the permission callback; createFolder skips writing when uid, token or account is
     * empty, while accountType is not checked.
     */
    private static String uid;
    private static String token;
    private static String account;
    private static String accountType;
    /**
     * Account name that removeAccount strips from the file; delAccount sets it before any
     * permission request so the callback can still use it.
     */
    private static String accountToDelete;
    /**
     * Caller's callback, kept so the permission result can be forwarded to it; each
     * shareAccountJson call replaces it.
     */
    private static ResultCallback shareCallback;


    /**
     * @TODO 保存账号
     */
    public static void saveAccount(final Activity activity, String accId, String accToken, String acc, String type) {
        uid = accId;
        token = accToken;
        account = acc;
        accountType = type;

        // When the presenter flag disables storage permission requests, the values stay in the
        // static fields but nothing is written.
        if (!XYSdkPresenter.isRequestWriteStoragePermission) {
            LogUtil2.logError("saveAccount 权限申请被关闭");
            return;
        }

        LogUtil2.logError("xyloginthemeActivity  request 333");
        // 写权限申请
        PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4105, new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                // The file is written only after write permission is granted; the permission time
                // is recorded on both outcomes.
                createFolder();
                PreferenceUtils.setPermissionsWriteTime(activity);
            }

            @Override
            public void onError(int retCode, String errMsg) {
                // A refusal leaves the file untouched; the static fields keep their values until
                // the next saveAccount.
                LogUtil2.logError("创建文件未授予权限: 正在申请");
                PreferenceUtils.setPermissionsWriteTime(activity);
            }
        });
    }

    /**
     * @TODO 获取账号
     */
    public static void shareAccountJson(final Activity activity, ResultCallback callback) {

        LogUtil2.logError("shareAccountJson  request start");
        shareCallback = callback;
        // Unlike saveAccount, a disabled permission flag is reported to the caller as error -1
        // instead of returning silently.
        if (!XYSdkPresenter.isRequestWriteStoragePermission) {
            if (shareCallback != null)
                shareCallback.onError(-1, "权限未获取");
            LogUtil2.logError("getAccountJson 权限申请被关闭");
            return;
        }

        LogUtil2.logError("shareAccountJson  request 444");
        // 写权限申请
        PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4104, new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                PreferenceUtils.setPermissionsWriteTime(activity);
                // readAccountJson returns an empty string when the file is missing, empty or
                // cannot be decrypted, so the caller can get success with empty text.
                if (shareCallback != null)
                    shareCallback.onSuccess(readAccountJson());
            }

            @Override
            public void onError(int retCode, String errMsg) {
                PreferenceUtils.setPermissionsWriteTime(activity);
                if (shareCallback != null)
                    shareCallback.onError(-1, "权限未获取");
            }
        });
        LogUtil2.logError(" 读取文件未授予权限: 正在申请");
    }

    /**
     * @TODO 删除账号
     */
    public static void delAccount(final Activity activity, String account) {

        // 参数
        if (TextUtils.isEmpty(account)) {
            LogUtil2.logError(" delAccount is empty");
            return;
        }
        if (!XYSdkPresenter.isRequestWriteStoragePermission) {
            LogUtil2.logError("delAccount 权限申请被关闭");
            return;
        }
        // Stored before the permission check so that removeAccount, which may run later inside the
        // callback, knows which entry to drop.
        accountToDelete = account;
        boolean isRead = PermissionRequester.getInstance().hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        boolean isWrite = PermissionRequester.getInstance().hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtil2.logError(" 删除重复账号 读取文件未授予权限: 正在申请 isRead:" + isRead + "||isWrite:" + isWrite);

        // Permission is requested only if read or write access is missing; with both already
        // granted the removal runs at once, on this call.
        if (!isRead || !isWrite) {

            LogUtil2.logError("xyloginthemeActivity  request 555");
            // 写权限申请
            PermissionRequester.getInstance().requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4112, new ResultCallback() {
                @Override
                public void onSuccess(String obj) {
                    PreferenceUtils.setPermissionsWriteTime(activity);
                    // 删除
                    removeAccount();
                }

                @Override
                public void onError(int retCode, String errMsg) {
                    // A denied permission only records the time; nothing is removed.
                    PreferenceUtils.setPermissionsWriteTime(activity);
                }
            });
        } else {
            // 直接删除
            removeAccount();
        }
    }


    /**
     * @TODO 创建文件夹
     */
    private static void createFolder() {

        try {

            // An empty uid, token or account aborts the write, so no half-filled entry is stored.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(account)) {
                LogUtil2.logError("createFolder: 存储数据为空");
                return;
            }
            LogUtil2.logError("createFolder start");
            File folder = new File(getFolderPath());
            if (!folder.exists()) {
                folder.mkdir();

                final boolean isDirectory = folder.isDirectory();// 是否是文件夹
                final boolean mkdirs = folder.mkdirs();

                // The folder counts as ready if it is a directory after mkdir or if mkdirs reports
                // creating it; only then is the account list written.
                if (isDirectory || mkdirs) {
                    LogUtil2.logError("createFolder 创建文件夹成功:" + folder.getPath());
                    // 创建成功， 存储 data
                    saveAccounts();
                } else
                    LogUtil2.logError("createFolder 创建文件夹失败");

            } else {
                LogUtil2.logError("createFolder 文件夹已存在:" + folder.getPath());
                saveAccounts();
            }

        } catch (Exception e) {
            // Any exception here is only logged, so a failed save never reaches saveAccount's
            // caller.
            LogUtil2.logError("createFolder 创建文件夹失败" + e);
        }
    }

    /**
     * @TODO 移除账号，存储到文件夹里面
     */
    private static void removeAccount() {

        // There is nothing to remove when the data file does not exist yet.
        File file = new File(getDataFilePath());
        if (!file.exists()) {
            LogUtil2.logError(" delData: 文件不存在");
            return;
        }

        // readFile returns an empty string for an empty or undecryptable file; new JSONArray then
        // throws, and the method returns without touching the file.
        String json = readFile(file);
        JSONArray array;
        String content = "";
        try {
            array = new JSONArray(json);
            // Walking from the end keeps the indices still to visit valid after a removal: for [a,
            // b, a], deleting a removes index 2, keeps b, then removes index 0, leaving [b].
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject jo = array.getJSONObject(i);
                // getString throws if an entry lacks "account", and the catch below then aborts
                // the whole removal.
                String acc = jo.getString("account");
                if (acc.equals(accountToDelete)) {
                    array.remove(i);
                }
            }
            content = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String str = "";
        try {
            // Must mirror readFile's decoding: encrypt with the same key and third argument, then
            // URL-encode.
            str = AesCipher.encrypt(content, StringUtils.AES_KEY, "265463458");
            str = URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // If encryption fails, an empty string is written, which empties the file.
            str = "";
        }

        try {
            // Overwrites the whole file with the filtered list.
            FileOutputStream out = new FileOutputStream(file);
            out.write(str.getBytes());
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * @TODO 存储账号信息
     */
    private static void saveAccounts() {

        // The new list is the new entry followed by the remaining old entries, so the newest login
        // always sits at index 0.
        File file = new File(getDataFilePath());
        String accountItemJson = "";             // 过滤后的内容
        JSONObject newAccountJson = new JSONObject();

        FileOutputStream out = null;

        try {

            String json;
            JSONArray array;
            // An existing file is decrypted through readFile; an empty result starts a fresh list,
            // otherwise filterAccountJson drops the older entries for this account.
            if (file.exists()) { // 如果存在， 解析
                json = readFile(file);
                if (TextUtils.isEmpty(json))
                    array = new JSONArray();
                else
                    array = filterAccountJson(json);
            } else {
                file.createNewFile();
                array = new JSONArray();
            }
            newAccountJson.put("account", account);
            newAccountJson.put("uid", uid);
            newAccountJson.put("token", token);
            // Login time in milliseconds since the epoch, taken when the entry is written.
            newAccountJson.put("loginTime", System.currentTimeMillis());
            newAccountJson.put("type", accountType);

            // Example: a file holding [B, A] and a new save of A filters to [B] and writes [A, B];
            // with no other entries the list is just [A].
            if (array.length() > 0) {
                JSONArray ja = new JSONArray();
                ja.put(newAccountJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject j = array.optJSONObject(i);
                    ja.put(j);// 放到后面
                }
                accountItemJson = ja.toString();
            } else {
                array.put(newAccountJson);
                accountItemJson = array.toString();
            }

            String str = "";
            try {
                // Same encryption and URL encoding as removeAccount, so readFile can reverse it.
                str = AesCipher.encrypt(accountItemJson, StringUtils.AES_KEY, "265463458");
                str = URLEncoder.encode(str, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                str = "";
            }

            out = new FileOutputStream(file);
            out.write(str.getBytes());
            out.flush();

        } catch (Exception e) {
            // Also catches the NullPointerException raised when filterAccountJson returns null for
            // text that is not a JSON array; nothing is written in that case.
            e.printStackTrace();
            LogUtil2.logError("creatFile 创建文件失败" + e.getMessage());
        } finally {
            // The stream is closed even when writing fails.
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * @TODO 账号 json
     */
    private static String readAccountJson() {
        // Returns the decrypted JSON text, or an empty string when the file cannot be read or
        // decrypted.
        File file = new File(getDataFilePath());
        return readFile(file);
    }

    /**
     * @TODO 读取文件内容
     */
    private static String readFile(File f) {

        LogUtil2.logError(" 读取文件: readData");
        String fileContent = "";

        // A directory at the data path yields an empty string.
        if (!f.isDirectory()) {// 不是文件夹

            LogUtil2.logError(" 读取文件: readData 222");
            InputStream instream;
            try {
                instream = new FileInputStream(f);
                InputStreamReader inputreader = new InputStreamReader(instream, "UTF-8");
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line = "";

                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    // Lines are joined without separators; URL encoding turns any newline into an
                    // escape, so the stored text is one line and nothing is lost.
                    fileContent += line;
                }
                instream.close();

                try {

                    // Reverses the write path: URL-decode first, then decrypt with the shared key.
                    String str = URLDecoder.decode(fileContent, "UTF-8");
                    str = AesCipher.decrypt(str, StringUtils.AES_KEY, "265463458");

                    // An empty decryption result clears the file, so the next save starts a fresh
                    // list.
                    if (TextUtils.isEmpty(str)) {
                        //清空文件
                        clearFile(f);
                    }

                    fileContent = str;

                } catch (Exception e1) {
                    //解析失败
                    //清空文件
                    clearFile(f);
                    // Any decode or decrypt failure also empties the file, discarding the stored
                    // accounts, and the method returns an empty string.
                    LogUtil2.logError("getFileContent URLDecoder fail：" + e1.getMessage());
                    fileContent = "";
                }

            } catch (FileNotFoundException e) {
                LogUtil2.logError("getFileContent fail  The File doesn't not exist.");
            } catch (IOException e) {
                LogUtil2.logError("getFileContent fail：" + e.getMessage());
            }

        }
        return fileContent;
    }

   /*-----------------------------辅助工具 -------------------------------start-------*/

    private static String getFolderPath() {
        // All account data goes to this fixed folder under the external storage root.
        return Environment.getExternalStorageDirectory().toString() + "/axyDataFolder"; //文件保存路径
    }

    private static String getDataFilePath() {
        // The single data file inside the folder that holds the encrypted list.
        return getFolderPath() + "/data"; //文件保存路径
    }

    /**
     * @TODO 过滤
     */
    private static JSONArray filterAccountJson(String json) {

        // Returns the parsed array without entries for the current account. If an entry is not an
        // object or lacks "account", the second parse below returns the unfiltered array. Text
        // that is not a JSON array yields null.
        JSONArray array = null;
        try {
            array = new JSONArray(json);
            for (int i = array.length() - 1; i >= 0; i--) {
                JSONObject jo = array.getJSONObject(i);
                String accStr = jo.getString("account");
                if (accStr.equals(account)) {
                    array.remove(i);
                }
            }
            return array;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            array = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * @TODO 清空文件
     */
    private static void clearFile(File f) {
        // Truncates the file to zero length, creating it first if needed.
        try {
            if (!f.exists()) {
                f.createNewFile();
            }
            final FileWriter fw = new FileWriter(f);
            fw.write("");
            fw.flush();
            fw.close();
            LogUtil2.logError("getFileContent URLDecoder fail clearFile success：");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

   /*-----------------------------辅助工具 -------------------------------end-------*/
}
