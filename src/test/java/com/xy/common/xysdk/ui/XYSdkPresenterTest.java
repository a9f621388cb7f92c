/*
 * Drives XYSdkPresenter and the XYSdk facade inside Robolectric and checks what reaches
 * SdkStandInServer, whose recorded requests each test looks up by their "_path" entry. setUp gives
 * every test a fresh server and a plain started Activity. tearDown clears the static userInfo so a
 * session set by one test does not carry into the next. The tests cover the settings, config and
 * theme fetched when the game starts, the level-up report, the update check with its download, and
 * both buttons of the exit confirm.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.xy.TestWait;
import com.xy.common.xysdk.AppDownloadDialog;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.fusionxjqxz.MainActivity;
import com.xy.standin.SdkStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XYSdkPresenterTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestWait.freshServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        XYSdkPresenter.userInfo = null;
    }

    /**
     * Returns the first recorded request with this path, or null when none has arrived. It scans a
     * copy of the list, so entries appended during the scan do not disturb the loop.
     */
    private static Map<String, String> request(String path) {
        for (Map<String, String> r : new ArrayList<>(SdkStandInServer.requests)) {
            if (path.equals(r.get("_path"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Clears a private static field by reflection (the receiver is null because the field is
     * static), so the next getter has nothing cached and must ask the server again.
     */
    private static void forget(String field) throws Exception {
        Field f = XYSdkPresenter.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void gameStartFetchesSettingsConfigAndTheme() throws Exception {
        forget("settings");
        forget("config");
        // A sentinel colour: the last assertion only passes if the theme fetched at start replaced
        // it.
        XYTheme.mainColor = "#010101";
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestWait.until(() -> XYSdkPresenter.getSettings(game) != null && XYSdkPresenter.getConfig() != null);
        assertSame(game, StringUtils.gameActivity);
        assertEquals("614", request("/sdkv3/init/settings").get("gameId"));
        assertEquals("614", request("/sdkv3/init/config").get("gameId"));
        assertNotEquals("#010101", XYTheme.mainColor);
    }

    @Test
    public void levelUpReachesServerWithTheValuesXYFunctionBindsByPosition() {
        XYSdkPresenter.userInfo = new XYUserInfo("u7", "n", "1", "", "100", "tok7");
        // XYFunction passes (uid, serverId, serverName, roleId, roleName, level, ext).
        XYSdk.updateRoleGrade(activity, "u7", "s1", "一区", "r1", "李逍遥", "12", null);
        TestWait.until(() -> request("/sdkv3/role/levelUp") != null);
        Map<String, String> r = request("/sdkv3/role/levelUp");
        assertEquals("u7", r.get("uid"));
        // tok7 is not among updateRoleGrade's arguments, so the presenter takes the token from the
        // userInfo set above.
        assertEquals("tok7", r.get("token"));
        assertEquals("s1", r.get("serverId"));
        assertEquals("r1", r.get("roleId"));
        assertEquals("李逍遥", r.get("roleName"));
        assertEquals("12", r.get("level"));
    }

    @Test
    public void updateCheckAnswersFalseForTheSameVersionAndOffersANewerOne() {
        Boolean[] answer = new Boolean[1];
        XYSdkPresenter.setUpdateCallBack(b -> answer[0] = b);
        XYSdkPresenter.checkUpdate(activity);
        TestWait.until(() -> answer[0] != null);
        assertFalse(answer[0]);
        // With the server's latest version left as it was, the answer is false and the request
        // carried versionCode 5.
        assertEquals("5", request("/sdkv3/init/checkUpdate").get("versionCode"));

        // Raising the server's latest version to 6, one above the 5 sent, makes the next check
        // answer true and show the update dialog.
        SdkStandInServer.latestVersionCode = 6;
        // The member-app address is saved so that, after the download, the test can show the
        // update did not overwrite it.
        String memberApp = StringUtils.downloadUrl;
        answer[0] = null;
        XYSdkPresenter.checkUpdate(activity);
        TestWait.until(() -> answer[0] != null);
        assertTrue(answer[0]);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Storage granted: the update's own package downloads; the member app's address stays.
        shadowOf(activity.getApplication()).grantPermissions(StringUtils.permissionsREAD);
        // Reports both read permissions as granted (0 is PackageManager.PERMISSION_GRANTED) under
        // the download dialog's request code. This starts fetching the package whose path carries
        // the new version 6.
        XYSdkPresenter.onRequestPermissionsResult(activity, AppDownloadDialog.REQUEST_CODE, StringUtils.permissionsREAD, new int[]{0, 0});
        TestWait.until(() -> request("/download/xy-6.apk") != null);
        assertEquals(memberApp, StringUtils.downloadUrl);
        TestWait.settle();
    }

    /**
     * Opens the exit confirm with a callback that writes "exit" or "stay" into result[0], and
     * checks the dialog's message before returning it. The caller reuses one array, so each check
     * sees the latest outcome.
     */
    private Dialog exitDialog(String[] result) {
        XYSdkPresenter.exit(activity, new XYExitCallback() {
            @Override
            public void onExitSuccess() {
                result[0] = "exit";
            }

            @Override
            public void onExitCancel() {
                result[0] = "stay";
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_content_dialog"));
        assertEquals("确定退出游戏？", text.getText().toString());
        return dialog;
    }

    @Test
    public void exitConfirmExitsAndCancelStays() {
        String[] result = new String[1];
        Dialog dialog = exitDialog(result);
        // The view with the cancel id carries the confirm label; clicking it reports onExitSuccess
        // and dismisses the dialog.
        TextView confirm = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_cancel_dialog"));
        assertEquals("确定", confirm.getText().toString());
        confirm.performClick();
        assertEquals("exit", result[0]);
        assertFalse(dialog.isShowing());

        dialog = exitDialog(result);
        // Here the view with the ok id acts as cancel. Its outcome is checked only after idling
        // the main looper, which runs the work the click queued.
        TextView cancel = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_ok_dialog"));
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stay", result[0]);
        assertFalse(dialog.isShowing());
    }
}
