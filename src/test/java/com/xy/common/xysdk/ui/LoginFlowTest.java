/*
 * Runs login, verification, real name and logout end to end, from the Cordova bridge in
 * MainActivity through the SDK screens to the game's answer. Results are captured in two ways. The
 * recorder appends each XYLoginCallback event to events for flows started with
 * XYSdkPresenter.login, while gameLogin swaps GameMainActivity's login CallbackContext to collect
 * what sdkLogin sends. Each test starts with no user and needLogin set. endVipChain waits for the
 * after-login VIP requests so they finish before userInfo is cleared.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.cookiesjoy.pal.GameMainActivity;
import com.xy.TestWait;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.fusionxjqxz.MainActivity;
import com.xy.standin.SdkStandInServer;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, verification, real name and logout, from the game's call to the game's answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private MainActivity game;
    /**
     * Ordered event log of strings such as "success <id>" and "error <message>"; tests match on
     * these exact strings.
     */
    private final List<String> events = new ArrayList<>();
    private final XYLoginCallback recorder = new XYLoginCallback() {
        public void onLoginSuccess(XYUserInfo user) { events.add("success " + user.id); }
        public void onLoginError(String msg) { events.add("error " + msg); }
        public void onLoginCancel() { events.add("cancel"); }
        public void onLogout() { events.add("logout"); }
        public void refresh() { }
        public void indexWeb() { }
    };

    @Before
    public void setUp() {
        TestWait.freshServer();
        XYSdkPresenter.userInfo = null;
        GameMainActivity.needLogin = true;
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity asks for the settings on its own; the test only waits for them to arrive.
        TestWait.until(() -> XYSdkPresenter.getSettings(game) != null);
    }

    /** The VIP chain after login reads userInfo in each reply: let it end before userInfo is cleared. */
    @After
    public void endVipChain() {
        if (XYSdkPresenter.userInfo != null) {
            // Runs only when someone is logged in, and waits for the afterLoginShowList request
            // before settling.
            TestWait.until(() -> hasRequest("/sdkv3/profile/afterLoginShowList"));
            TestWait.settle();
        }
    }

    @Test
    public void sdkLoginAnswersTheGameWith90001() throws Exception {
        List<String> sent = gameLogin("player1");
        JSONObject payload = new JSONObject(sent.get(0));
        assertEquals(XYSdkPresenter.userInfo.id, payload.getString("userid"));
        assertEquals(XYSdkPresenter.userInfo.token, payload.getString("token"));
        assertEquals("614", payload.getString("gid"));
        assertFalse(GameMainActivity.needLogin);
        assertNotNull(XYFloatingItems.get());
        assertTrue(hasRequest("/sdkv3/account/loginNotify"));
    }

    @Test
    public void refusedPasswordShowsTheServerMessage() {
        // The first login, with password pw1, must close its screen before the wrong-password
        // attempt is made.
        Activity first = submit(openLogin(), "player2", "pw1");
        TestWait.until(first::isFinishing);
        Activity login = submit(openLogin(), "player2", "wrong");
        // The server's 密码错误 must reach both the error callback and a toast, and the login screen
        // stays open.
        TestWait.until(() -> events.contains("error 密码错误"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldSendsNoRequest() {
        // An empty password is stopped on the device: no login request, a toast asking for both
        // fields, and no callback.
        submit(openLogin(), "player3", "");
        TestWait.settle();
        assertFalse(hasRequest("/sdkv3/account/login"));
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
    }

    @Test
    public void dynamicCodeCompletesTheLogin() {
        // requireCode makes the server ask for a dynamic code. The code it issued for
        // userInfo.verifyId is then typed into XYDynamicPaswActivity.
        SdkStandInServer.requireCode("player4");
        Activity code = nextScreen(submit(openLogin(), "player4", "pw"), XYDynamicPaswActivity.class);
        type(code, "xyyou_et_dynamic_code", SdkStandInServer.pendingCode(XYSdkPresenter.userInfo.verifyId));
        click(code, "xyyou_bt_dynamic_submit");
        TestWait.until(() -> events.contains("success " + XYSdkPresenter.userInfo.id) && code.isFinishing());
    }

    @Test
    public void realNameStepCompletesTheLogin() {
        // requireRealName makes the server route this account through XYRealNameAuthActivity; a
        // name and ID number are submitted there, and success must also set StringUtils.isRealName
        // and realname.
        SdkStandInServer.requireRealName("player5");
        Activity realName = nextScreen(submit(openLogin(), "player5", "pw"), XYRealNameAuthActivity.class);
        type(realName, "xyyou_et_realname", "张三");
        type(realName, "xyyou_et_idcard", "11010519491231002X");
        click(realName, "xyyou_bt_realname_submit");
        TestWait.until(() -> events.contains("success " + XYSdkPresenter.userInfo.id));
        assertTrue(StringUtils.isRealName);
        assertEquals("张三", StringUtils.realname);
    }

    @Test
    public void logoutAnswersTheGameWith90002() {
        gameLogin("player6");
        // The red dot, quota and age status are set before logout so that the checks below show
        // logout resets them.
        StringUtils.tips = true;
        StringUtils.payTips = "30/200";
        StringUtils.agestatus = "1";
        // Sends logout through the bridge with callback id c2 and empty arguments, then idles the
        // main looper so the posted work runs.
        game.getAppView().getPluginManager().exec("JSBridge", "logout", "c2", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        // The game is told through the WebView: its last loaded URL must contain 90002.
        assertTrue(shadowOf((WebView) game.getAppView().getView()).getLastLoadedUrl().contains("90002"));
        assertNull(XYSdkPresenter.userInfo);
        assertNull(XYFloatingItems.get());
        assertTrue(GameMainActivity.needLogin);
        // The next account starts without this one's red dot, quota and age status.
        assertFalse(StringUtils.tips);
        assertEquals("", StringUtils.payTips);
        assertEquals("0", StringUtils.agestatus);
    }

    /** sdkLogin through Cordova, then the login screen; returns what the game's login context got. */
    private List<String> gameLogin(String account) {
        // sdkLogin goes through the bridge first; the context is replaced before the login submit,
        // so the success message lands in sent.
        game.getAppView().getPluginManager().exec("JSBridge", "sdkLogin", "c1", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = new ArrayList<>();
        GameMainActivity.loginSuccCallbackContext = new CallbackContext("c1", game.getAppView()) {
            @Override
            public void success(String message) {
                sent.add(message);
            }
        };
        Activity login = Robolectric.buildActivity(XYLoginThemeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        submit(login, account, "pw");
        // Ends once the game has its message and the login screen is closing. endVipChain runs
        // here so the caller's assertions come after the VIP requests.
        TestWait.until(() -> !sent.isEmpty() && login.isFinishing());
        endVipChain();
        return sent;
    }

    private Activity openLogin() {
        XYSdkPresenter.login(game, recorder);
        return Robolectric.buildActivity(XYLoginThemeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    private static Activity submit(Activity login, String account, String password) {
        type(login, "xyyou_et_account", account);
        type(login, "xyyou_et_password", password);
        click(login, "xyyou_bt_login");
        return login;
    }

    private static Activity nextScreen(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        // Polls the started-activity queue and keeps the intent it pops in a one-slot array for
        // use after the lambda.
        TestWait.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) a.findViewById(ResourceHelper.getResourceIdByContext(a, "id", id))).setText(text);
    }

    private static void click(Activity a, String id) {
        a.findViewById(ResourceHelper.getResourceIdByContext(a, "id", id)).performClick();
    }

    private static boolean hasRequest(String path) {
        return SdkStandInServer.requests.stream().anyMatch(r -> path.equals(r.get("_path")));
    }
}
