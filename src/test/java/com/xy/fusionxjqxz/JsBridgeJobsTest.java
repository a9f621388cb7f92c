/*
 * Sends the game's JSBridge actions through Cordova's PluginManager to a started MainActivity,
 * then checks the screens, server requests and page effects they cause. The helpers startGame,
 * exec, login, id and request are static so PayFlowTest can reuse them. startGame resets the
 * server and the static login and pay state, builds the game and waits for its settings. exec
 * feeds one action and idles the main looper. login walks the login screen until the game clears
 * needLogin. Tests that need a session call login first; the others work on the game as started.
 */
package com.xy.fusionxjqxz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cookiesjoy.pal.GameMainActivity;
import com.xy.TestWait;
import com.xy.common.xysdk.ui.XYGPointsActivity;
import com.xy.common.xysdk.ui.XYLoginThemeActivity;
import com.xy.common.xysdk.ui.XYPrivatDescriptionActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.ui.XYUserCenterMoreActivity;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.mid_common.config.XyConfig;
import com.xy.standin.SdkStandInServer;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.NativeToJsMessageQueue;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's JSBridge actions, sent through Cordova's PluginManager to a started MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeJobsTest {
    /**
     * Role data passed as the JSON argument of the role actions; its rank 12 and roleCreateTime
     * reappear on the server as level and createTime.
     */
    static final String ROLE = "{\"gameUserId\":\"g1\",\"serverId\":\"s1\",\"roleId\":\"r1\",\"roleName\":\"李逍遥\",\"serverName\":\"一区\","
            + "\"rank\":\"12\",\"balance\":\"0\",\"sociaty\":\"\",\"vipRank\":\"0\",\"roleCreateTime\":\"1700000000000\",\"roleRankUpTime\":\"1700000000000\"}";
    private MainActivity game;

    /** A fresh server state and a started game whose settings have arrived. */
    static MainActivity startGame() {
        // Replies still on their way from an earlier test land while its session is still set.
        TestWait.freshServer();
        // Clears any session left by an earlier test and re-locks login so that sdkLogin opens the
        // login screen. is_pay is set to "1" so payment is allowed until a test turns it off.
        XYSdkPresenter.userInfo = null;
        GameMainActivity.needLogin = true;
        XyConfig.is_pay = "1";
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestWait.until(() -> XYSdkPresenter.getSettings(game) != null);
        return game;
    }

    /** Runs a JSBridge action as the page's cordova.exec would; json is args[0] (null for none). */
    static void exec(MainActivity game, String action, String json) {
        // The JSON goes in as one string element, so args looks like ["{...}"] and args[0] is the
        // whole object. The callback id, action + "-cb", is what a test can later find in the
        // page's outgoing messages.
        String args = json == null ? "[]" : new JSONArray().put(json).toString();
        game.getAppView().getPluginManager().exec("JSBridge", action, action + "-cb", args);
        // Idling runs any main-thread work the action queued, so the activities and dialogs it
        // starts exist when exec returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** sdkLogin, then the login screen with a new account; returns once the game has its 90001. */
    static void login(MainActivity game) {
        exec(game, "sdkLogin", null);
        // The login screen is built from the intent the game just started, so it gets whatever
        // extras sdkLogin put in that intent.
        Activity screen = Robolectric.buildActivity(XYLoginThemeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(id(screen, "xyyou_et_account"))).setText("player");
        ((EditText) screen.findViewById(id(screen, "xyyou_et_password"))).setText("pw");
        screen.findViewById(id(screen, "xyyou_bt_login")).performClick();
        // needLogin turning false is the sign that the login answer has reached the game.
        TestWait.until(() -> !GameMainActivity.needLogin);
    }

    static int id(Activity a, String name) {
        return ResourceHelper.getResourceIdByContext(a, "id", name);
    }

    static Map<String, String> request(String path) {
        // First recorded request with that path, or null; unlike the helper in XYSdkPresenterTest,
        // it streams the live list.
        return SdkStandInServer.requests.stream().filter(r -> path.equals(r.get("_path"))).findFirst().orElse(null);
    }

    @Before
    public void setUp() {
        game = startGame();
    }

    @Test
    public void getSafeAreaAnswersThePageWithTheInsets() throws Exception {
        // nativeToJsMessageQueue is private in CordovaWebViewImpl, so it is read by reflection to
        // see what the plugin sends back to the page.
        Field f = CordovaWebViewImpl.class.getDeclaredField("nativeToJsMessageQueue");
        f.setAccessible(true);
        NativeToJsMessageQueue page = (NativeToJsMessageQueue) f.get(game.getAppView());
        // The page's cordova.js switches the bridge on; with no page shipped the test does (0 = polling).
        page.setBridgeMode(0);
        exec(game, "getSafeArea", null);
        // Pops everything queued for the page as one encoded string. The assertion message is that
        // string, so a failure shows what was actually sent.
        String sent = page.popAndEncode(false);
        assertTrue(sent, sent.contains("getSafeArea-cb") && sent.contains("\"safeTop\"") && sent.contains("\"safeBottom\""));
    }

    @Test
    public void roleActionsReachTheServer() {
        login(game);
        exec(game, "createRole", ROLE);
        exec(game, "sdkRoleInfo", ROLE);
        exec(game, "playLog", ROLE);
        TestWait.until(() -> request("/sdkv3/role/create") != null && request("/sdkv3/role/levelUp") != null && request("/sdkv3/role/enter") != null);
        // Each role request carries the logged-in uid from userInfo rather than ROLE's gameUserId,
        // together with the role's id and name.
        for (String path : new String[]{"/sdkv3/role/create", "/sdkv3/role/levelUp", "/sdkv3/role/enter"}) {
            Map<String, String> r = request(path);
            assertEquals(path, XYSdkPresenter.userInfo.id, r.get("uid"));
            assertEquals(path, "r1", r.get("roleId"));
            assertEquals(path, "李逍遥", r.get("roleName"));
        }
        assertEquals("12", request("/sdkv3/role/levelUp").get("level"));
        assertEquals("1700000000000", request("/sdkv3/role/create").get("createTime"));
    }

    @Test
    public void agreementHelpAndCancelAccountOpenTheirScreens() throws Exception {
        exec(game, "showAgreement", null);
        // Each exec starts one activity, and getNextStartedActivity consumes them in that order,
        // so every check reads the intent of the action just run.
        assertEquals(XYPrivatDescriptionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        exec(game, "helpService", new JSONObject().put("uid", "u").put("sid", "s1").put("roleName", "n").put("roleId", "r1").toString());
        Intent help = shadowOf(game).getNextStartedActivity();
        assertEquals(XYGPointsActivity.class.getName(), help.getComponent().getClassName());
        // The help URL is the serviceUrl from the cached settings, not a value from the JSON
        // passed in.
        assertEquals(XYSdkPresenter.getSettings(game).serviceUrl, help.getStringExtra("url"));
        // Links tapped in the page load in the page's own web view.
        XYGPointsActivity points = Robolectric.buildActivity(XYGPointsActivity.class, help).setup().get();
        WebView page = points.findViewById(ResourceHelper.getResourceIdByContext(points, "id", "xyyou2_web_Activity"));
        assertTrue(shadowOf(page).getWebViewClient() instanceof XYGPointsActivity.WebViewClient);
        exec(game, "destoryAccount", null);
        // The screen opened by destoryAccount gets the settings' cancel_account_url.
        assertEquals(XYSdkPresenter.getSettings(game).cancel_account_url, shadowOf(game).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void loginLockAndThePagesExit() {
        // With needLogin already false, sdkLogin starts no screen. unlockLogin sets the flag back,
        // after which sdkLogin opens the login screen.
        GameMainActivity.needLogin = false;
        exec(game, "sdkLogin", null);
        assertNull(shadowOf(game).getNextStartedActivity());
        exec(game, "unlockLogin", null);
        assertTrue(GameMainActivity.needLogin);
        exec(game, "sdkLogin", null);
        assertEquals(XYLoginThemeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The page's exit goes the Back key's way: the exit confirm, and the game stays.
        exec(game, "exit", null);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出游戏？", ((TextView) exit.findViewById(id(game, "xyyou_tv_content_dialog"))).getText().toString());
        // No button of the confirm is clicked, so the game keeps running.
        assertFalse(game.isFinishing());
    }

    @Test
    public void homeAndRefreshItemsLoadTheStartPageAndReloadTheGame() {
        login(game);
        XYUserCenterMoreActivity more = Robolectric.buildActivity(XYUserCenterMoreActivity.class).setup().get();
        GridView grid = more.findViewById(id(more, "gird_usercenter_more"));
        WebView page = (WebView) game.getAppView().getView();
        // Tag 6 loads the launch URL that ConfigXmlParser reads from the app's config.xml; tag 7
        // reloads the page exactly once.
        tap(grid, 6);
        ConfigXmlParser config = new ConfigXmlParser();
        config.parse(game);
        assertEquals(config.getLaunchUrl(), shadowOf(page).getLastLoadedUrl());
        tap(grid, 7);
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    /** Taps the grid item that carries this tag (the floatSwitchSet code). */
    private static void tap(GridView grid, int tag) {
        for (int i = 0; i < grid.getCount(); i++) {
            // Grid items are maps whose "tag" is a boxed Integer, so the tag is boxed too before
            // equals. The first match is clicked and the looper idled before returning.
            if (Integer.valueOf(tag).equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("tag"))) {
                grid.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A tag with no item fails the test instead of passing silently.
        throw new AssertionError("no item " + tag);
    }
}
