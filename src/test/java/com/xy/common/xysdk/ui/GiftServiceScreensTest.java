/*
 * Exercises the gift, login-gift, service and help screens against SdkStandInServer, signing in
 * through the server's login endpoint rather than the login UI. login builds the request URL with
 * StringUtils.AESencryption, fetches it with Soul, decrypts the reply into an XYUserInfo and
 * stores it in XYSdkPresenter.userInfo, which the screens read. Each screen is reached by calling
 * an SDK entry point, popping the intent the launching activity started and building that
 * activity, as startedFrom does. tearDown clears the static user and the VipServiceCenter position
 * so that no test inherits them.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.TestWait;
import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.standin.SdkStandInServer;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Gift list and harvest, the login gift chain, the service list and the harvest-success copy, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GiftServiceScreensTest {
    private Activity game;

    @Before
    public void setUp() {
        // The server is reset before each test, while the settings are fetched only when none are
        // cached yet; the wait holds the test until they arrive.
        TestWait.freshServer();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        if (XYSdkPresenter.getSettings(game) == null) {
            XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1001", false);
            TestWait.until(() -> XYSdkPresenter.getSettings(game) != null);
        }
    }

    @After
    public void tearDown() {
        // userInfo is static, so it is cleared to keep one test's account out of the next.
        XYSdkPresenter.userInfo = null;
        // currentPosition indexes VipServiceCenter's login-gift list; it is reset so no test
        // starts a chain mid-list because of another test.
        VipServiceCenter.getInstance().currentPosition = 0;
    }

    /** Signs in through the server's login endpoint and keeps the session as the login flow does. */
    private void login(String account) {
        // A one-slot array lets the callback, which runs later, hand the user back to this method.
        XYUserInfo[] user = new XYUserInfo[1];
        // Account, password and game id go into one query string, and AESencryption turns it and
        // the login path into the URL that Soul fetches.
        String url = StringUtils.AESencryption(game, "account=" + account + "&password=pw1234&gameId=1001", "https://sdk.example/sdkv3/account/login");
        Soul.get(url).execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                EncryptedData d = response.body().result;
                // The reply's result carries data and key; AESdecrypt of that pair yields the user
                // JSON that Gson maps onto XYUserInfo.
                user[0] = new Gson().fromJson(StringUtils.AESdecrypt(d.data, d.key), XYUserInfo.class);
            }
        });
        TestWait.until(() -> user[0] != null);
        XYSdkPresenter.userInfo = user[0];
    }

    private <T extends Activity> T startedFrom(Activity from, Class<T> screen) {
        // Waits until the launching activity has started something, pops that intent and checks
        // its class. It then builds the screen from the intent so its extras reach onCreate.
        TestWait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(ResourceHelper.getResourceIdByContext(a, "id", id));
    }

    private static String clipboard(Context c) {
        ClipboardManager cm = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the first clip item's text, or an empty string when nothing was copied, so tests
        // can wait for the text to become non-empty.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : "";
    }

    @Test
    public void giftListHarvestsACodeIntoTheClipboardAndMarksTheGiftTaken() {
        login("h7gift");
        XYLoginCenter.instance().getGift(game);
        XYGiftActivity gifts = startedFrom(game, XYGiftActivity.class);
        ListView list = (ListView) view(gifts, "xy_lv_list");
        // This account's list has nine gifts, and the row is found by giftId 101 rather than by a
        // fixed position.
        TestWait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
        int row = 0;
        while (!"101".equals(((GiftBeanNew.Gift) list.getAdapter().getItem(row)).giftId)) {
            row++;
        }
        assertEquals("1", ((GiftBeanNew.Gift) list.getAdapter().getItem(row)).giftStatus);
        // The row view comes from the adapter itself, and its state button is the control that
        // harvests the gift.
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(ResourceHelper.getResourceIdByContext(gifts, "id", "xy_bt_giftbag_state")).performClick();

        TestWait.until(() -> !clipboard(gifts).isEmpty());
        // taken copies row because the lambda needs an effectively final variable.
        int taken = row;
        TestWait.until(() -> "2".equals(((GiftBeanNew.Gift) list.getAdapter().getItem(taken)).giftStatus));
        // The clipboard must hold exactly the code that the harvest wrote into the gift item.
        assertEquals(clipboard(gifts), ((GiftBeanNew.Gift) list.getAdapter().getItem(taken)).giftCode);
    }

    @Test
    public void loginGiftChainOpensTheNoticeThenTheHolidayGiftScreen() {
        login("h7chain");
        // With a null callback, fetchLoginGiftList starts the chain; the first entry opens as the
        // notice screen titled 公告.
        VipServiceCenter.getInstance().fetchLoginGiftList(game, null);
        XYPublicCenterActivity notice = startedFrom(game, XYPublicCenterActivity.class);
        assertEquals("公告", ((TextView) view(notice, "tv_public_title")).getText().toString());
        // Entry 1 of giftList must be the gift with id "2", the one the chain moves to next.
        LoginGift.MLoginGift next = VipServiceCenter.getInstance().giftList.get(1);
        assertEquals("2", next.id);

        // Closing the notice finishes it and starts the holiday screen from the notice itself; the
        // position then moves to 1 and the gift bitmap must be loaded.
        view(notice, "iv_publiccenter_close").performClick();
        assertTrue(notice.isFinishing());
        XYVIPServiceHolidyActivity holiday = startedFrom(notice, XYVIPServiceHolidyActivity.class);
        assertEquals(1, VipServiceCenter.getInstance().currentPosition);
        assertTrue(VipServiceCenter.getInstance().giftBitmap != null);
    }

    @Test
    public void aNewLoginGiftListStartsFromItsFirstGift() {
        login("h7stale");
        boolean[] noNotice = new boolean[1];
        // Reminders are turned off for gift "1" first, and the wait lasts until the server
        // confirms, so the fetch opens the holiday screen directly.
        VipServiceCenter.getInstance().setGiftNotRemind(game, "1", new ResultCallback() {
            @Override
            public void onSuccess(String obj) {
                noNotice[0] = true;
            }

            @Override
            public void onError(int retCode, String errMsg) {
            }
        });
        TestWait.until(() -> noNotice[0]);
        // Left at the end of an earlier, longer list.
        VipServiceCenter.getInstance().currentPosition = 5;
        VipServiceCenter.getInstance().fetchLoginGiftList(game, null);
        startedFrom(game, XYVIPServiceHolidyActivity.class);
        // The position must be back to 0 after the fresh fetch, and the server must have seen a
        // request for /img/gift2.png.
        assertEquals(0, VipServiceCenter.getInstance().currentPosition);
        assertTrue(SdkStandInServer.requests.stream().anyMatch(r -> "/img/gift2.png".equals(r.get("_path"))));
    }

    @Test
    public void aClosedGiftPageTakesNoMoreGiftMessages() {
        login("h7close");
        XYLoginCenter.instance().getGift(game);
        TestWait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        // The gift screen is taken through create, pause, stop and destroy before any message is
        // sent.
        XYGiftActivity gifts = Robolectric.buildActivity(XYGiftActivity.class, shadowOf(game).getNextStartedActivity()).setup().pause().stop().destroy().get();
        // A taken gift with its own code is sent as a what-0 message through the shared
        // MessageDispatcher, which is the same kind of message a harvest reply is handled through.
        GiftBeanNew.Gift gift = new GiftBeanNew.Gift();
        gift.giftStatus = "2";
        gift.giftCode = "CDK-CLOSED";
        Bundle data = new Bundle();
        data.putSerializable("gift", gift);
        Message message = Message.obtain();
        message.what = 0;
        message.setData(data);
        MessageDispatcher.getInstance().sendMessage(message);
        TestWait.settle();
        // Nothing may reach the clipboard from the destroyed page.
        assertNotEquals("CDK-CLOSED", clipboard(gifts));
    }

    @Test
    public void theTokenAppOpensWithNoUserLoggedIn() {
        // Installing a package named com.xy.mobiletoken in the shadow package manager makes the
        // help screen see the token app. This test never logs in.
        PackageInfo token = new PackageInfo();
        token.packageName = "com.xy.mobiletoken";
        shadowOf(game.getPackageManager()).installPackage(token);
        XYHelpActivity help = Robolectric.buildActivity(XYHelpActivity.class).setup().get();
        help.launchTokenApp();
        // Launching the token app with no user must still report a CodeClick event to the server.
        TestWait.until(() -> SdkStandInServer.requests.stream().anyMatch(r -> "CodeClick".equals(r.get("event"))));
    }

    @Test
    public void serviceListFillsPhoneHelpAndMemberWechatRows() {
        login("vip_h7");
        XYLoginCenter.instance().getHelpServiceTwo(game);
        XYVIPServiceTwoActivity service = startedFrom(game, XYVIPServiceTwoActivity.class);
        TextView phone = (TextView) view(service, "tv_service_phone");
        // The phone row is filled from the server's reply, so it is waited for; the labels and the
        // WeChat row are checked afterwards.
        TestWait.until(() -> "客服电话 400-800-1234".equals(phone.getText().toString()));
        assertEquals("在线客服", ((TextView) view(service, "tv_service_at")).getText().toString());
        assertEquals("专属微信客服", ((TextView) view(service, "tv_servic_vip")).getText().toString());
        assertEquals(View.VISIBLE, view(service, "rl_serivce_wx").getVisibility());
    }

    @Test
    public void harvestSuccessScreenCopiesItsCode() {
        // No login is needed here: the success screen shows the code it was given and copies it on
        // click.
        LoginGift.MLoginGift gift = new LoginGift.MLoginGift();
        gift.id = "2";
        gift.title = "春节礼包";
        XYLoginCenter.instance().getVIPServiceGetSuccess(game, gift, "CDK-H7-0001");
        XYVIPServiceGetSuccessActivity success = startedFrom(game, XYVIPServiceGetSuccessActivity.class);
        assertEquals("CDK-H7-0001", ((TextView) view(success, "tv_get_success_gift_code")).getText().toString());
        view(success, "bt_copy_gift_code").performClick();
        assertEquals("CDK-H7-0001", clipboard(success));
    }

    @Test
    public void helpPageComesFromTheServerAndHandsOnlyTheMemberAppWithTheRightMd5ToTheInstaller() {
        XYHelpActivity help = Robolectric.buildActivity(XYHelpActivity.class).setup().get();
        // The help WebView must load /Lpage/index.html from the base address that
        // SdkStandInServer.start() returns.
        assertEquals(SdkStandInServer.start() + "/Lpage/index.html", shadowOf((WebView) view(help, "wb_app_download")).getLastLoadedUrl());
        android.content.pm.PackageInstaller installer = game.getPackageManager().getPackageInstaller();

        // A download checked against an MD5 that the file does not have must end with the 安装包校验失败
        // toast and must open no installer session.
        new ApkDownloader(game, StringUtils.downloadUrl, "Nova游戏会员", "", "0123456789abcdef0123456789abcdef").start();
        TestWait.until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(installer.getMySessions().isEmpty());

        // The page's 下载, once storage is granted: the package and MD5 that the settings gave.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // READ permissions are granted, and request code 1 is answered with two 0 results
        // (PERMISSION_GRANTED), which sets off the page's download with the package and MD5 from
        // the settings.
        app.grantPermissions(StringUtils.permissionsREAD);
        help.onRequestPermissionsResult(1, StringUtils.permissionsREAD, new int[]{0, 0});
        // A broadcast whose action begins with com.xy.common.xysdk.APK_INSTALL_STATUS marks the
        // install commit, and the server log must show that nova.apk was fetched.
        TestWait.until(() -> app.getBroadcastIntents().stream().anyMatch(i -> i.getAction().startsWith("com.xy.common.xysdk.APK_INSTALL_STATUS")));
        assertTrue(SdkStandInServer.requests.stream().anyMatch(r -> "/download/nova.apk".equals(r.get("_path"))));
        // Robolectric's installer answers the commit with an intent without a status: the commit is what is checked.
        TestWait.settle();
    }
}
