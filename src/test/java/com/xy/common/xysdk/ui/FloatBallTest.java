/*
 * Drives the SDK's floating ball and the user-center screens through Robolectric. Each test resets
 * the static ball flags, builds a plain Activity to act as the game, and loads the SDK settings if
 * none are cached. login then runs the real login screen until FloatingItemManager holds a ball,
 * so later steps can reach the ball through FloatBallManager and XYFloatingItems. Touches are
 * MotionEvents dispatched straight to the ball view, and started drains the intents an activity
 * launched to find the screen the SDK opened. Assertions read static state in StringUtils,
 * FloatingConfig and the settings object, so tests that change it restore it in finally.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.TestWait;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.standin.SdkStandInServer;
import com.ys.floatingitem.FloatingConfig;
import com.ys.floatingitem.FloatingItemManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float ball over the game screen (login, tap, drag, hide zone) and the user-center screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {
    /**
     * The screen the ball is attached to; it is also stored in StringUtils.gameActivity so SDK
     * code that reads that static finds this instance.
     */
    private Activity game;

    @Before
    public void setUp() {
        TestWait.freshServer();
        // Statics outlive a test in the same JVM, so the previous ball is destroyed and the hide,
        // shake and VIP flags are reset. Otherwise a hide-zone test would hand its flags to the
        // next test.
        FloatingItemManager.destroy();
        StringUtils.isHadShake = false;
        StringUtils.isShowHideView = false;
        StringUtils.isMobileShakeActivity = false;
        StringUtils.vipType = "1";
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        // Settings load once per process; init runs only when none are cached, and the wait blocks
        // until they arrive, so login has a floatSwitchSet and an icon to work with.
        if (XYSdkPresenter.getSettings(game) == null) {
            XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1001", false);
            TestWait.until(() -> XYSdkPresenter.getSettings(game) != null);
        }
    }

    /**
     * Resolves an id resource by name through ResourceHelper; the resulting id is then looked up
     * on whichever SDK screen is being checked.
     */
    private int id(String name) {
        return ResourceHelper.getResourceIdByContext(game, "id", name);
    }

    /** Signs in on the login screen, as the game's sdkLogin does, until the ball is built. */
    private void login(String account) {
        // The callback is a dynamic proxy whose handler returns null for every call, so login
        // results are ignored here; only the appearance of the ball matters.
        XYLoginCenter.instance().login(game, (XYLoginCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{XYLoginCallback.class}, (proxy, method, args) -> null));
        // XYLoginCenter only starts the login screen with an intent. The test pops that intent
        // from the game's shadow and builds the activity from it, so the screen gets its extras.
        Activity screen = Robolectric.buildActivity(XYLoginThemeActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(id("xyyou_et_account"))).setText(account);
        ((EditText) screen.findViewById(id("xyyou_et_password"))).setText("pw1234");
        screen.findViewById(id("xyyou_bt_login")).performClick();
        // Login finishes in the background: the wait ends once FloatingItemManager has built the
        // ball, and TestWait.settle() then runs before the test continues.
        TestWait.until(() -> FloatingItemManager.get() != null);
        TestWait.settle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses downTime and eventTime 0 and no meta state, dispatches the event through the view's
        // normal touch path, and then recycles it to the pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags the ball so that it is dropped at (x, y), then lets it settle. */
    private static void dragTo(int x, int y) {
        View ball = FloatBallManager.getInstance().getFloatView();
        // dx and dy are the distances from the ball's current position to the target; for example,
        // a ball at (0, 200) dropped at (515, 120) gives a MOVE and UP at (515, -80) after a DOWN
        // at (0, 0).
        int dx = x - XYFloatingItems.get().getX(), dy = y - XYFloatingItems.get().getY();
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0);
        touch(ball, MotionEvent.ACTION_MOVE, dx, dy);
        touch(ball, MotionEvent.ACTION_UP, dx, dy);
        // Advancing the main looper by a second lets delayed work from the drop run, such as the
        // edge snap that the side test checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean started(Activity from, Class<?> screen) {
        // Pops intents one at a time until one names the wanted class. The intents passed over and
        // the match are both consumed, so asking again for the same screen needs a new launch.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ballShowsOverTheGameAfterLoginAndATapOpensTheUserCenter() {
        login("ball01");
        View ball = FloatBallManager.getInstance().getFloatView();
        assertTrue(ball.isShown());
        // isShown together with a shared root shows that the ball sits inside the game's own decor
        // view rather than in a window of its own.
        assertSame(game.getWindow().getDecorView(), ball.getRootView());
        // The settings' floatIconSet, downloaded by ImageLoader, replaces the layout's drawable.
        ImageView icon = ball.findViewById(id("xygame_float_iv"));
        TestWait.until(() -> icon.getDrawable() instanceof BitmapDrawable);
        // DOWN at (5, 5) and UP at (6, 5) differ by one pixel, so the gesture is expected to count
        // as a tap that opens the user center, not as a drag.
        touch(ball, MotionEvent.ACTION_DOWN, 5, 5);
        touch(ball, MotionEvent.ACTION_UP, 6, 5);
        assertTrue(started(game, XYUserCenterActivity.class));
    }

    @Test
    public void gridItemsReachTheirTargets() {
        login("grid01");
        // The user center is built directly, not through the ball, because only its grid targets
        // are under test.
        XYUserCenterActivity center = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        GridView grid = center.findViewById(id("gird_usercenter"));
        // Codes 1,2,3,4,...: account, (2 has no cell), gift, help, then "更多功能".
        grid.performItemClick(null, 1, 0);
        assertTrue(started(center, XYGiftActivity.class));
        // The last position is taken as the 更多功能 cell whatever the cell count is.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        assertTrue(started(center, XYUserCenterMoreActivity.class));
        // The more screen is built separately because started only checked the intent; its first
        // cell must lead to help.
        XYUserCenterMoreActivity more = Robolectric.buildActivity(XYUserCenterMoreActivity.class).setup().get();
        ((GridView) more.findViewById(id("gird_usercenter_more"))).performItemClick(null, 0, 0);
        assertTrue(started(more, XYHelpActivity.class));
    }

    @Test
    public void droppingTheBallOnTheHideZoneHidesItAndOpensTheShakeHint() {
        login("hide01");
        // With isHadShake set, a drop in the hide zone is expected to remove the ball and start
        // XYMobileShakeActivity.
        StringUtils.isHadShake = true;
        // The target is 25 px left of screen centre and 40 dp from the top, for example x = 515 on
        // a 1080 px wide screen.
        dragTo(FloatingConfig.getScreenWidth(game) / 2 - 25, DensityUtil.dpToPx(game, 40));
        assertNull(FloatingItemManager.get());
        assertTrue(started(game, XYMobileShakeActivity.class));
        // Calling showFloatball after the hide must not bring the ball back; it stays gone until a
        // shake.
        XYLoginCenter.showFloatball(game);
        assertNull("hidden until the shake", FloatingItemManager.get());
    }

    @Test
    public void draggingBackOutOfTheHideZoneKeepsTheBall() {
        login("hide02");
        StringUtils.isHadShake = true;
        View ball = FloatBallManager.getInstance().getFloatView();
        int x = XYFloatingItems.get().getX(), y = XYFloatingItems.get().getY();
        touch(ball, MotionEvent.ACTION_DOWN, 0, 0);
        // One MOVE onto the same hide-zone point used above, with no UP; the flag turning true
        // shows the hint is armed while the drag is still going on.
        touch(ball, MotionEvent.ACTION_MOVE, FloatingConfig.getScreenWidth(game) / 2 - 25 - x, DensityUtil.dpToPx(game, 40) - y);
        assertTrue(StringUtils.isMobileShakeActivity);
        // The finger then moves to 300 dp down before release, which leaves the zone, so the UP
        // keeps the ball and clears the flag.
        touch(ball, MotionEvent.ACTION_MOVE, 0, DensityUtil.dpToPx(game, 300) - y);
        touch(ball, MotionEvent.ACTION_UP, 0, DensityUtil.dpToPx(game, 300) - y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(FloatingItemManager.get());
        assertFalse(StringUtils.isMobileShakeActivity);
    }

    @Test
    public void theBallMenuAndItsTipsFollowEachRefresh() {
        login("menu01");
        FloatBallManager balls = FloatBallManager.getInstance();
        // floatSwitchSet belongs to the shared settings object, so the original list is saved here
        // and put back in finally.
        List<String> codes = XYSdkPresenter.getSettings(game).floatSwitchSet;
        try {
            XYSdkPresenter.getSettings(game).floatSwitchSet = Arrays.asList("1", "3", "4");
            StringUtils.payTips = "";
            StringUtils.timeTips = "";
            // The display is refreshed twice and still shows 3 cells, which shows a second refresh
            // does not stack cells on those from the first.
            balls.refreshDisplay();
            balls.refreshDisplay();
            View menu = balls.getCollapsedLeftView();
            assertEquals(3, ((GridView) menu.findViewById(id("xy_gridView"))).getAdapter().getCount());
            assertFalse(FloatingConfig.showTips);
            // A non-empty payTips turns showTips on and shows both the remaining-amount and
            // monthly-amount rows on the collapsed menu.
            StringUtils.payTips = "30/100";
            balls.refreshDisplay();
            assertTrue(FloatingConfig.showTips);
            assertEquals(View.VISIBLE, menu.findViewById(id("rl_remaining_amount")).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(id("tv_all_month_amount")).getVisibility());
        } finally {
            XYSdkPresenter.getSettings(game).floatSwitchSet = codes;
            StringUtils.payTips = "";
        }
    }

    @Test
    public void theMoreScreenGetsNoCellsAgainOnEveryOpeningWithThreeSwitches() {
        login("cells01");
        List<String> codes = XYSdkPresenter.getSettings(game).floatSwitchSet;
        try {
            XYSdkPresenter.getSettings(game).floatSwitchSet = Arrays.asList("1", "3", "4");
            // Both openings in a row must give an empty more grid; a count above 0 on the second
            // pass would mean cells carried over from the first.
            for (int open = 0; open < 2; open++) {
                XYUserCenterMoreActivity more = Robolectric.buildActivity(XYUserCenterMoreActivity.class).setup().get();
                assertEquals(0, ((GridView) more.findViewById(id("gird_usercenter_more"))).getAdapter().getCount());
            }
        } finally {
            XYSdkPresenter.getSettings(game).floatSwitchSet = codes;
        }
    }

    @Test
    public void sideAndPositionAreSavedAndRestored() {
        login("side01");
        int y = DensityUtil.dpToPx(game, 250);
        // Dropped 30 px right of centre at 250 dp, the ball must snap to the right edge at screen
        // width minus 50 dp, for example 1080 - 150 = 930 at density 3.
        dragTo(FloatingConfig.getScreenWidth(game) / 2 + 30, y);
        int right = FloatingConfig.getScreenWidth(game) - DensityUtil.dpToPx(game, 50);
        assertEquals(right, XYFloatingItems.get().getX());
        assertTrue(FloatingConfig.isRight);
        XYLoginCenter.hideFloatball(game);
        // isRight is cleared by hand before the ball is shown again, so a restored true, x and y
        // can only come from what was saved when it was hidden.
        FloatingConfig.isRight = false;
        XYLoginCenter.showFloatball(game);
        assertEquals(right, XYFloatingItems.get().getX());
        assertEquals(y, XYFloatingItems.get().getY());
        assertTrue(FloatingConfig.isRight);
    }

    @Test
    public void anInvitedAccountGetsTheVipPopupTheInviteCardAndTheRedDot() {
        // The account is marked as invited on the server before login; vipType then turning "2" is
        // what the popup and the red dot follow.
        SdkStandInServer.inviteVip("invite01");
        login("invite01");
        TestWait.until(() -> "2".equals(StringUtils.vipType));
        assertTrue(started(game, XYVIPServiceNew.class));
        // The ball is hidden and shown again, and its view is fetched afresh, before the red dot
        // is checked.
        XYLoginCenter.hideFloatball(game);
        XYLoginCenter.showFloatball(game);
        View ball = FloatBallManager.getInstance().getFloatView();
        assertEquals(View.VISIBLE, ball.findViewById(id("xygame_float_codered")).getVisibility());
    }

    @Test
    public void userCenterOpensForEachVipTypeAndForAChildAccount() {
        login("vip01");
        // membershipLevel "3" with vipType "3" must give the level text V3.
        XYSdkPresenter.userInfo.membershipLevel = "3";
        StringUtils.vipType = "3";
        XYUserCenterActivity center = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        assertEquals("V3", ((TextView) center.findViewById(id("tv_vip_level"))).getText().toString());
        StringUtils.vipType = "2";
        center = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(id("gird_usercenter")).getVisibility());
        StringUtils.vipType = "1";
        // vipType "1" shows the normal layout. Its real-name status text arrives later than the
        // UID, hence the wait.
        XYUserCenterActivity normal = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        assertEquals("UID " + XYSdkPresenter.userInfo.id, ((TextView) normal.findViewById(id("tv_usercenter_uid_name"))).getText().toString());
        TestWait.until(() -> "未实名".contentEquals(((TextView) normal.findViewById(id("tv_usercenter_relaname"))).getText()));

        // With ischild "1", the grid is hidden and the child-account row is shown in its place.
        XYSdkPresenter.userInfo.ischild = "1";
        center = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
        assertEquals(View.GONE, center.findViewById(id("gird_usercenter")).getVisibility());
        assertEquals(View.VISIBLE, center.findViewById(id("rl_zi_account")).getVisibility());
    }
}
