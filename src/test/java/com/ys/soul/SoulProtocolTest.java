/*
 * Sends requests through Soul to SdkStandInServer and checks the reply protocol: encrypted login
 * round trips, refused passwords, success and error delivery on the main thread, the
 * server-address override, and XYJsonCallback's toasts and error log. call encrypts the parameters
 * for a URL, waits for the reply and returns its body. SERVER_PROPERTY is a system property that
 * redirects Soul by swapping scheme, host and port.
 */
package com.ys.soul;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.TestWait;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.standin.SdkStandInServer;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request/reply protocol through Soul and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SoulProtocolTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestWait.freshServer();
    }

    /** Runs one encrypted request and returns its reply; the reply must arrive on the main thread. */
    private XYCommonResp<EncryptedData> call(String params, String url) {
        // An AtomicReference, because the callback sets the reply while TestWait.until polls for
        // it.
        AtomicReference<XYCommonResp<EncryptedData>> reply = new AtomicReference<>();
        Soul.get(StringUtils.AESencryption(context, params, url)).execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
        }) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                reply.set(response.body());
            }
        });
        TestWait.until(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void loginRoundTripDecryptsTheNewAccount() {
        XYCommonResp<EncryptedData> resp = call("&account=tester&password=pw1&gameId=7", "https://sdk.example/sdkv3/account/login");
        assertTrue(resp.isSuccess());
        // The account travels encrypted: result.data decrypts with result.key into the JSON of an
        // XYUserInfo.
        XYUserInfo user = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.data, resp.result.key), XYUserInfo.class);
        assertEquals("tester", user.account);
        assertTrue(user.isRegistered());
        assertEquals("0", user.status);
        // The last recorded request is this login as the server read it, so the plain password is
        // visible there.
        Map<String, String> seen = SdkStandInServer.requests.get(SdkStandInServer.requests.size() - 1);
        assertEquals("/sdkv3/account/login", seen.get("_path"));
        assertEquals("pw1", seen.get("password"));
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() {
        // The first login creates the account with pw1; the second, with a different password, is
        // refused.
        call("account=tester&password=pw1", "https://sdk.example/sdkv3/account/login");
        XYCommonResp<EncryptedData> resp = call("account=tester&password=other", "https://sdk.example/sdkv3/account/login");
        assertEquals("1", resp.errNo);
        assertEquals("密码错误", resp.msg);
        assertNull(resp.result);
    }

    @Test
    public void noReplyGoesToOnErrorOnTheMainThread() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the request cannot be answered.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty(Soul.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        AtomicReference<Response<String>> error = new AtomicReference<>();
        Soul.get("https://sdk.example/sdkv3/init/settings").execute(new JsonCallback<String>(new TypeToken<String>() {
        }) {
            @Override
            public void onSuccess(Response<String> response) {
            }

            @Override
            public void onError(Response<String> response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                error.set(response);
            }
        });
        TestWait.until(() -> error.get() != null);
        // With no connection there is neither a raw response nor a body.
        assertNull(error.get().getRawResponse());
        assertNull(error.get().body());
    }

    @Test
    public void serverSettingReplacesOnlySchemeHostAndPort() {
        System.setProperty(Soul.SERVER_PROPERTY, "http://127.0.0.1:8765");
        // Path and query stay exactly as written, including the encoded %2B.
        assertEquals("http://127.0.0.1:8765/sdkv3/a?t=1&o=%2B", Soul.address("https://sdk.example/sdkv3/a?t=1&o=%2B").toString());
        System.clearProperty(Soul.SERVER_PROPERTY);
        // Once the property is cleared, the URL comes back unchanged.
        assertEquals("https://sdk.example/sdkv3/a?t=1", Soul.address("https://sdk.example/sdkv3/a?t=1").toString());
    }

    @Test
    public void xyJsonCallbackToastsTheServersMessage() {
        // The server cannot decrypt this query's o value; its message reaches the user as a toast.
        Soul.get("https://sdk.example/sdkv3/account/login?t=1234567890&o=bm90LWFlcw%3D%3D")
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, context));
        TestWait.until(() -> "请求无法解密".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void xyJsonCallbackReportsAnUnreadableReply() {
        // This path's reply cannot be read as XYCommonResp, so XYJsonCallback shows its
        // network-error toast and reports the failure.
        Soul.get("https://sdk.example/page/service?t=1234567890&o=abc")
                .execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, context));
        TestWait.until(() -> "网络异常，请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        // The error log carries the failed request's t and o values as req_t and req_o, with
        // req_result "1".
        TestWait.until(() -> SdkStandInServer.requests.stream().anyMatch(r -> "/api/insdk/anderrlog".equals(r.get("_path"))
                && "1234567890".equals(r.get("req_t")) && "abc".equals(r.get("req_o")) && "1".equals(r.get("req_result"))));
    }
}
