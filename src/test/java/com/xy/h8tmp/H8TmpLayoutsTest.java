package com.xy.h8tmp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.TestWait;
import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.*;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.standin.SdkStandInServer;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class H8TmpLayoutsTest {
    static void shot(View root, String name) throws Exception {
        TestWait.settle();
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF20303A);
        root.draw(new Canvas(b));
        File f = new File("/tmp/h8/shots/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    static void open(Class<? extends Activity> c, Intent i, String name) throws Exception {
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        shot(a.getWindow().getDecorView(), name);
    }

    @Test
    public void screens() throws Exception {
        SdkStandInServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        StringUtils.gameActivity = game;
        XYSdkPresenter.init(RuntimeEnvironment.getApplication(), "1001", false);
        TestWait.until(() -> XYSdkPresenter.getSettings(game) != null);
        for (String f : new File("src/main/res/layout").list()) {
            String n = f.replace(".xml", "");
            FrameLayout parent = new FrameLayout(game);
            LayoutInflater.from(game).inflate(ResourceHelper.getResourceIdByContext(game, "layout", n), parent, true);
        }
        XYUserInfo[] user = new XYUserInfo[1];
        String url = StringUtils.AESencryption(game, "account=13812345678&password=pw1234&gameId=1001", "https://sdk.example/sdkv3/account/login");
        Soul.loopGet(url).execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                EncryptedData d = response.body().result;
                user[0] = new Gson().fromJson(StringUtils.AESdecrypt(d.data, d.key), XYUserInfo.class);
            }
        });
        TestWait.until(() -> user[0] != null);
        XYSdkPresenter.userInfo = user[0];
        StringUtils.realname = "张三丰"; StringUtils.realcard = "110101199001011234";
        for (String v : new String[]{"1", "2", "3"}) {
            StringUtils.vipType = v;
            XYUserCenterActivity uc = Robolectric.buildActivity(XYUserCenterActivity.class).setup().get();
            shot(uc.getWindow().getDecorView(), "usercenter" + v);
            if (v.equals("1")) {
                uc.showSwitchAccountDialog();
                Dialog d = ShadowDialog.getLatestDialog();
                shot(d.getWindow().getDecorView(), "dialog_select");
            }
        }
        open(XYUserCenterMoreActivity.class, null, "more");
        open(XYMobileShakeActivity.class, null, "mobileshake");
        open(XYPermisonActivity.class, null, "permission");
        open(XYRealNamedActivity.class, null, "realnamed");
        open(XYVIPServiceNew.class, null, "vipnew");
        open(XYPrivatDescriptionActivity.class, null, "privat");
        open(XYVIPServiceTwoActivity.class, null, "service_two");
        open(XYGiftActivity.class, null, "gift");
        open(XYLoginThemeActivity.class, null, "login");
        open(XYRealNameAuthActivity.class, null, "realname_auth");
        open(XYDynamicPaswActivity.class, null, "dynamic");
        open(XYAccountManagementActivity.class, null, "account");
        Intent pay = new Intent(game, XYPayDialogActivity.class).putExtra("productName", "648元宝").putExtra("money", "6.00");
        open(XYPayDialogActivity.class, pay, "pay");
        open(XYVIPServiceGetSuccessActivity.class, new Intent().putExtra("title", "新手礼包").putExtra("cdk", "ABCD-1234"), "get_success");
        VipServiceCenter.getInstance().serviceInfo = new com.xy.common.xysdk.data.CServiceInfo();
        StringUtils.payTips = "30/100"; StringUtils.timeTips = "1小时20分";
        java.util.List<com.xy.common.xysdk.data.LoginGift.MLoginGift> gl = new java.util.ArrayList<>();
        for (String id : new String[]{"5", "6", "4", "1"}) { com.xy.common.xysdk.data.LoginGift.MLoginGift g = new com.xy.common.xysdk.data.LoginGift.MLoginGift(); g.id = id; g.title = "国庆礼包"; g.context = "<p>公告正文</p>"; gl.add(g); }
        VipServiceCenter.getInstance().giftList = gl;
        VipServiceCenter.getInstance().currentPosition = 0; open(XYVIPServiceBirthdayGiftActivity.class, null, "v_birthday");
        VipServiceCenter.getInstance().currentPosition = 1; open(XYVIPServiceHolidyActivity.class, null, "v_holiday");
        VipServiceCenter.getInstance().currentPosition = 2; open(XYVIPServiceRegressionActivity.class, null, "v_regression");
        VipServiceCenter.getInstance().currentPosition = 3; open(XYPublicCenterActivity.class, null, "public_center");
        open(XYHelpActivity.class, null, "help");
        open(XYQRActivity.class, null, "qr");
        FloatBallManager.getInstance().init(game);
        View menu = FloatBallManager.getInstance().getLeftView();
        game.addContentView(menu, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        game.addContentView(FloatBallManager.getInstance().getFloatView(), new FrameLayout.LayoutParams(120, 120));
        shot(game.getWindow().getDecorView(), "floatmenu");
        FloatBallManager.getInstance().showIdentityCardDialog();
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "identity_dialog");
    }
}
