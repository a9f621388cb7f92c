/*
 * Downloads an APK on a background thread and streams its bytes into a PackageInstaller session,
 * hashing them with MD5 as they arrive. start refuses a second run while the running flag is set,
 * then runs downloadAndInstall, which returns null or a message that the thread shows as a long
 * error toast. The session is committed only when the hex digest matches the expected md5. A
 * mismatch, an unsuccessful HTTP reply or any exception abandons the session instead. After a
 * commit, statusSender's broadcast receiver handles the installer's answer.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载会员 APP 安装包：OkHttp 下载的同时写入系统安装会话并计算 MD5，校验一致才提交给系统安装器，
 * 不一致则放弃安装。
 */
public class ApkDownloader {
    /**
     * statusSender appends the session id to this base, so each session gets its own action;
     * session 7 gives "com.xy.common.xysdk.APK_INSTALL_STATUS7".
     */
    private static final String ACTION_STATUS = "com.xy.common.xysdk.APK_INSTALL_STATUS";
    private final Activity activity;
    private final String url;
    private final String title;
    private final String md5;
    /**
     * True while a download runs, so a second start() does not download the file twice.
     */
    private volatile boolean running;

    public ApkDownloader(Activity activity, String url, String title, String desc, String md5) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        // The expected hex digest, compared case-insensitively; a null value makes every download
        // fail verification.
        this.md5 = md5;
    }

    public void start() {
        // A call made while a download runs only shows a hint toast; nothing is started.
        if (running) {
            ToastUtils.show(activity, title + "正在下载中…", 1);
            return;
        }
        running = true;
        ToastUtils.show(activity, "开始下载" + title, 1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = downloadAndInstall();
                // Cleared before the error toast, so start() is accepted again as soon as the
                // attempt ends, whether it succeeded or not.
                running = false;
                if (error != null) {
                    Log.e("xysdk", "ApkDownloader " + error + " url:" + url);
                    ToastUtils.show(activity, error, 2);
                }
            }
        }).start();
    }

    /**
     * Returns null when the installer was started, else the message to show.
     */
    private String downloadAndInstall() {
        PackageInstaller installer = activity.getPackageManager().getPackageInstaller();
        // Stays -1 until createSession returns, so the catch block abandons a session only if one
        // was actually created.
        int sessionId = -1;
        // The read timeout applies to each read, not to the whole transfer, so a slow but steady
        // download is not cut off.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
        // try-with-resources closes the response on every return path, including the early error
        // returns.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return "下载失败，请稍后重试";
            }
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppLabel(title);
            sessionId = installer.createSession(params);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // A single entry named "app.apk" is written from offset 0; length -1 means the
                // size is not declared in advance.
                try (InputStream in = response.body().byteStream(); OutputStream out = session.openWrite("app.apk", 0, -1)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    // Each chunk is written to the session and fed to the digest in the same pass,
                    // so the file is never read back to verify it.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        digest.update(buffer, 0, n);
                    }
                    // Flushes the written bytes to storage before the session can be committed.
                    session.fsync(out);
                }
                // Signum 1 makes the digest a positive number, and %032x pads it back to 32 hex
                // digits; a digest beginning with byte 0x0A keeps its "0a" instead of losing the
                // leading zero.
                String fileMd5 = String.format("%032x", new BigInteger(1, digest.digest()));
                if (md5 == null || !md5.equalsIgnoreCase(fileMd5)) {
                    session.abandon();
                    return "安装包校验失败";
                }
                // commit returns before installation finishes, so returning null only means the
                // installer was started; the outcome arrives later through the broadcast.
                session.commit(statusSender(sessionId));
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            if (sessionId >= 0) {
                try {
                    installer.abandonSession(sessionId);
                } catch (Exception ignored) {
                }
            }
            return "下载失败，请稍后重试";
        }
    }

    /**
     * The installer answers through this broadcast; an app that is not the system installer gets
     * STATUS_PENDING_USER_ACTION and must start the confirmation screen itself.
     */
    private android.content.IntentSender statusSender(int sessionId) {
        final Context app = activity.getApplicationContext();
        // A session-specific action keeps the receivers of two downloads from handling each
        // other's status.
        final String action = ACTION_STATUS + sessionId;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without a status is treated as a failure.
                int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                // On pending user action the confirmation screen is started and the receiver stays
                // registered, so the later final status still reaches it.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                    if (confirm != null) {
                        confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(confirm);
                    }
                    return;
                }
                // Any other status is final, so the receiver removes itself before reporting a
                // failure.
                app.unregisterReceiver(this);
                if (status != PackageInstaller.STATUS_SUCCESS) {
                    Log.e("xysdk", "ApkDownloader install status " + status + ": " + intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                    ToastUtils.show(context, "安装失败", 2);
                }
            }
        };
        // RECEIVER_NOT_EXPORTED exists only from API 33; older versions register without the flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, new IntentFilter(action));
        }
        // setPackage limits delivery of the broadcast to this app.
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // From API 31 the PendingIntent must be mutable so the installer can add its status
        // extras; before that, mutability was the default.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // Using the session id as the request code gives each session a distinct PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes the intent if one already exists.
        return PendingIntent.getBroadcast(app, sessionId, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender();
    }
}
