/*
 * Runs recharges through the XYSdk facade and the sdkPay bridge action, using a game started and
 * logged in with JsBridgeJobsTest's helpers. Every XYPayCallback outcome is recorded in results in
 * the order it arrives. order places a purchase and builds the cashier from the intent the game
 * started. cashierOpened drains the game's started-activity queue, so a later call only sees
 * screens started since then. The tests cover unpaid, closed and paid orders, the single-payment
 * limit, a minor's monthly limit after logging in again, and sdkPay's repeat and is_pay checks.
 */
package com.xy.fusionxjqxz;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.TestWait;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYPayCallback;
import com.xy.common.xysdk.ui.XYPayDialogActivity;
import com.xy.common.xysdk.ui.XYRealNameAuthActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.mid_common.config.XyConfig;
import com.xy.standin.SdkStandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.xy.fusionxjqxz.JsBridgeJobsTest.exec;
import static com.xy.fusionxjqxz.JsBridgeJobsTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge: the order, the pay limits, the cashier and the billing answer. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    private MainActivity game;
    private Intent cashier;
    /**
     * Holds outcomes as "paid <orderId>" or "error <message>"; tests index them by call order.
     */
    private final List<String> results = new ArrayList<>();
    private final XYPayCallback recorder = new XYPayCallback() {
        public void onPayComplete(String orderId) { results.add("paid " + orderId); }
        public void onPayError(String msg) { results.add("error " + msg); }
    };

    @Before
    public void setUp() {
        game = JsBridgeJobsTest.startGame();
        JsBridgeJobsTest.login(game);
    }

    /** The order as XYFunction hands it to the facade; returns the cashier it opens. */
    private Activity order(String money) {
        // Only the amount varies between orders; the user id comes from the session that setUp
        // logged in.
        XYSdk.recharge(game, recorder, money, "cp-1", "p1", "元宝", "s1", "一区", XYSdkPresenter.userInfo.id, "r1", "李逍遥", "12", "https://cp/cb", "", "");
        TestWait.until(this::cashierOpened);
        return Robolectric.buildActivity(XYPayDialogActivity.class, cashier).setup().get();
    }

    /** Whether the game started the cashier (the login gift chain starts screens of its own too). */
    private boolean cashierOpened() {
        // Takes started intents one at a time, discarding them, until one names the cashier. That
        // intent is kept in the cashier field for order to build from.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && XYPayDialogActivity.class.getName().equals(i.getComponent().getClassName())) {
                cashier = i;
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpaidOrClosedCashierEndsInPayError() {
        Activity cashier = order("6");
        assertEquals("元宝", ((TextView) cashier.findViewById(id(cashier, "xyyou_tv_pay_product"))).getText().toString());
        assertEquals("6元", ((TextView) cashier.findViewById(id(cashier, "xyyou_tv_pay_money"))).getText().toString());
        cashier.findViewById(id(cashier, "xyyou_bt_pay")).performClick();
        // Paying an order the server has not marked paid ends in onPayError with the unpaid-order
        // message, and the cashier finishes.
        TestWait.until(() -> !results.isEmpty());
        assertEquals("error 订单未支付", results.get(0));
        assertTrue(cashier.isFinishing());

        Activity second = order("6");
        second.findViewById(id(second, "xyyou_iv_close")).performClick();
        // Closing the cashier reports the cancel message straight away, with no wait, as the
        // second entry.
        assertEquals("error 取消支付", results.get(1));
        assertTrue(second.isFinishing());
        TestWait.settle();
        // After settling there are exactly two outcomes, so neither cashier sent a late extra
        // callback.
        assertEquals(2, results.size());
    }

    @Test
    public void paidOrderCompletes() {
        Activity cashier = order("30");
        // The cashier's intent carries the server's order id, so marking that id paid before the
        // click makes the check succeed.
        String orderId = cashier.getIntent().getStringExtra("orderId");
        SdkStandInServer.markPaid(orderId);
        cashier.findViewById(id(cashier, "xyyou_bt_pay")).performClick();
        TestWait.until(() -> !results.isEmpty());
        assertEquals("paid " + orderId, results.get(0));
        assertEquals(orderId, JsBridgeJobsTest.request("/sdkv3/pay/submit").get("orderId"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void limitCodeShowsTheLimitDialogAndNoCashier() {
        // The server answers an amount of 6000 with the single-payment limit error, and no cashier
        // opens.
        XYSdk.recharge(game, recorder, "6000", "cp-2", "p1", "元宝", "s1", "一区", XYSdkPresenter.userInfo.id, "r1", "李逍遥", "12", "", "", "");
        TestWait.until(() -> !results.isEmpty());
        assertEquals("error 单笔充值金额超过上限", results.get(0));
        assertTrue(dialogShows("已达到支付限额"::equals));
        TestWait.settle();
        // Draining every screen started so far finds no cashier.
        assertFalse(cashierOpened());
    }

    /** Whether a dialog whose text passes the check is on screen. */
    private boolean dialogShows(Predicate<String> text) {
        // Considers only dialogs that are still showing and contain the content text view; dialogs
        // without that view are skipped rather than failing the lookup.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(id(game, "xyyou_tv_content_dialog")) != null
                && text.test(((TextView) d.findViewById(id(game, "xyyou_tv_content_dialog"))).getText().toString()));
    }

    @Test
    public void aMinorGetsTheLimitInfoAfterLoggingInAgain() {
        Activity realName = Robolectric.buildActivity(XYRealNameAuthActivity.class).setup().get();
        ((EditText) realName.findViewById(id(realName, "xyyou_et_realname"))).setText("张小明");
        // A birth date twelve years and one day before today, written as eight digits, so the
        // holder is 12 whatever day the test runs.
        String birth = LocalDate.now().minusYears(12).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        ((EditText) realName.findViewById(id(realName, "xyyou_et_idcard"))).setText("110105" + birth + "0012");
        realName.findViewById(id(realName, "xyyou_bt_realname_submit")).performClick();
        TestWait.until(() -> realName.isFinishing() && JsBridgeJobsTest.request("/sdkv3/profile/afterLoginShowList") != null);
        TestWait.settle();
        // As after a restart: the age status is gone until the next login tells it again.
        exec(game, "logout", null);
        // Logging out resets agestatus to "0", so a later "1" can only come from the second login.
        assertEquals("0", StringUtils.agestatus);
        while (shadowOf(game).getNextStartedActivity() != null) {
            // screens of the first login's gift chain
        }
        JsBridgeJobsTest.login(game);
        TestWait.until(() -> "1".equals(StringUtils.agestatus));

        XYSdk.recharge(game, recorder, "60", "cp-4", "p1", "元宝", "s1", "一区", XYSdkPresenter.userInfo.id, "r1", "李逍遥", "12", "", "", "");
        TestWait.until(() -> JsBridgeJobsTest.request("/sdkv3/pay/limitInfo") != null);
        // The recharge of 60 asks the server for limitInfo and is refused as over the minor limit.
        // The dialog shows the monthly quota, not the general limit text.
        assertEquals("error 已超出未成年人充值限额", results.get(0));
        TestWait.until(() -> dialogShows(text -> text.contains("本月额度200元")));
        assertFalse(dialogShows("已达到支付限额"::equals));
    }

    @Test
    public void sdkPayIgnoresAFastRepeatAndStopsOnIsPayZero() throws Exception {
        String pay = "{\"payRmb\":\"6\",\"sdkUid\":\"g1\",\"roleName\":\"李逍遥\",\"productId\":\"p1\",\"productName\":\"元宝\",\"roleId\":\"r1\",\"serverId\":\"s1\","
                + "\"orderId\":\"cp-3\",\"appCallbackUrl\":\"\",\"extra1\":\"null\",\"extra2\":\"\",\"serverName\":\"一区\",\"level\":\"12\"}";
        // Sleeping just over a second keeps this burst apart from earlier calls. The two calls
        // right after it then yield a single createOrder.
        Thread.sleep(1100);
        exec(game, "sdkPay", pay);
        exec(game, "sdkPay", pay);
        TestWait.until(this::cashierOpened);
        TestWait.settle();
        assertEquals(1, SdkStandInServer.requests.stream().filter(r -> "/sdkv3/pay/createOrder".equals(r.get("_path"))).count());
        // The orderId from the game's JSON is sent to the server as orderCode.
        assertEquals("cp-3", JsBridgeJobsTest.request("/sdkv3/pay/createOrder").get("orderCode"));

        Thread.sleep(1100);
        // With is_pay "0", sdkPay only shows the restriction toast, and the createOrder count
        // stays at one.
        XyConfig.is_pay = "0";
        exec(game, "sdkPay", pay);
        TestWait.settle();
        assertEquals("该游戏已限制支付，谢谢！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SdkStandInServer.requests.stream().filter(r -> "/sdkv3/pay/createOrder".equals(r.get("_path"))).count());
    }
}
