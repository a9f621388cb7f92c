/*
 * Checks the SDK's shared string, orientation, encryption, theme, toast, fetcher and downsampling
 * helpers under Robolectric, plus the minors' payment-limit flow against the local SDK server.
 * Several helpers keep static state, so tearDown puts back the fields the tests change. The call
 * helper sends one encrypted GET through Soul and waits on the main looper for its decrypted
 * reply.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.TestWait;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.ui.XYSdkPresenter;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.AesCipher;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ThemeLoader;

import com.xy.standin.SdkStandInServer;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Resets what the minors test sets: userInfo from its login, and payTips and agestatus, which
     * userPayLimitInfo overwrites, back to "" and "0".
     */
    @After
    public void tearDown() {
        // StringUtils is global state shared with the other test classes in this JVM.
        XYSdkPresenter.userInfo = null;
        StringUtils.payTips = "";
        StringUtils.agestatus = "0";
    }

    @Test
    public void masksNamesAndIdNumbersAsTheIdentityCardShowsThem() {
        // Every character but the last becomes '*', so a three-character name gives two stars and
        // then its last character.
        assertEquals("**丰", StringUtils.stringName("张三丰"));
        // getString keeps the first 2 and last 2 characters and puts the mask between them: 18
        // characters give 2 + 14 + 2 and 15 characters give 2 + 11 + 2. A 3-character input comes
        // back unchanged.
        assertEquals("11**************34", StringUtils.getString("110101200001011234", "**************", 2, 2));
        assertEquals("11***********34", StringUtils.getString("110101000101234", "***********", 2, 2));
        assertEquals("123", StringUtils.getString("123", "***", 2, 2));
    }

    @Test
    public void phoneNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isMobileNO("13800138000"));
        assertFalse(StringUtils.isMobileNO("23800138000"));
        assertFalse(StringUtils.isMobileNO("1380013800"));
        assertFalse(StringUtils.isMobileNO("1380013800a"));
        // null is rejected with false rather than an exception.
        assertFalse(StringUtils.isMobileNO(null));
    }

    @Test
    public void landscapeFollowsTheConfiguration() {
        // Robolectric's default qualifiers are portrait; "+land" adds landscape to them, and it
        // applies to the application fetched afterwards.
        assertFalse(SdkDialogs.isLandscape(context));
        RuntimeEnvironment.setQualifiers("+land");
        assertTrue(SdkDialogs.isLandscape(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void requestUrlCarriesTimeThenParamsEncryptedWithoutTheLeadingAmpersand() throws Exception {
        String url = StringUtils.AESencryption(context, new StringBuilder("&token=a b&uid=7"), "https://sdk.example/p");
        // The expected shape is the base URL, then t as exactly 10 digits, then o as the
        // URL-encoded cipher text.
        Matcher m = Pattern.compile("https://sdk\\.example/p\\?t=(\\d{10})&o=(.+)").matcher(url);
        assertTrue(url, m.matches());
        // Decrypting o with AES_KEY and the t value as the third argument must give the params
        // without their leading '&', with the space kept.
        assertEquals("token=a b&uid=7", AesCipher.decrypt(URLDecoder.decode(m.group(2), "UTF-8"), StringUtils.AES_KEY, m.group(1)));
        // Text that is not Base64 decrypts to "" instead of throwing.
        assertEquals("", StringUtils.AESdecrypt("not base64", "0123456789abcdef"));
    }

    @Test
    public void themeIsLoadedFromItsAssetsAndFallsBackToTheDefaultFolder() throws Exception {
        // The default theme file is read first so the expected values come from the asset itself.
        JSONObject file = new JSONObject(ThemeLoader.readAssetText(context, "xy3default/XYTheme"));
        // Both fields are set to other values so that the checks below only pass if loading
        // overwrote them.
        XYTheme.mainColor = "#000001";
        XYTheme.littledialogbackgroundColorHeight = -1;
        // An unknown theme name must fall back to the xy3default/ folder and load its values.
        ThemeLoader.loadTheme(context, "no_such_theme");
        assertEquals("xy3default/", SdkConfig.themeDir);
        assertEquals(file.getString("mainColor"), XYTheme.mainColor);
        assertEquals(file.getInt("littledialogbackgroundColorHeight"), XYTheme.littledialogbackgroundColorHeight);
        assertNotNull(SdkConfig.loadAssetDrawable(context, "xyyou2_gray_back.png"));
        // A missing file and an empty name both give null.
        assertNull(SdkConfig.loadBitmap(context, "missing.png"));
        assertNull(SdkConfig.loadBitmap(context, ""));
    }

    @Test
    public void toastsFromAnyThreadReachTheMainThreadAndNullIsSkipped() throws Exception {
        // The toast is shown from a non-main thread; it only appears once the main looper is idled
        // below.
        Thread t = new Thread(() -> ToastUtils.show(context, "网络异常，请检查网络连接", 2));
        t.start();
        t.join();
        // null text must be skipped, so the count stays at 1.
        ToastUtils.show(context, null, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络异常，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void assetFetcherOpensAnAssetAndReportsAMissingOne() {
        Got<ParcelFileDescriptor> got = new Got<>();
        // loadData reports synchronously here, so data or error is checked right after the call.
        AssetFdFetcher fetcher = new AssetFdFetcher(context.getAssets(), "xy3default/xyyou2_gray_back.png");
        fetcher.loadData(Priority.NORMAL, got);
        // The error, if any, becomes the assertion message.
        assertNotNull(String.valueOf(got.error), got.data);
        assertTrue(got.data.getFileDescriptor().valid());

        Got<ParcelFileDescriptor> missing = new Got<>();
        new AssetFdFetcher(context.getAssets(), "xy3default/none.png").loadData(Priority.NORMAL, missing);
        assertTrue(missing.error instanceof IOException);
    }

    @Test
    public void uriFetcherOpensAContentUriAndReportsAMissingOne() throws Exception {
        // Registers Files under this authority so the content resolver reaches it.
        Robolectric.setupContentProvider(Files.class, "com.xy.test.files");
        Got<ParcelFileDescriptor> got = new Got<>();
        UriFdFetcher fetcher = new UriFdFetcher(context.getContentResolver(), Uri.parse("content://com.xy.test.files/a"));
        fetcher.loadData(Priority.NORMAL, got);
        assertNotNull(String.valueOf(got.error), got.data);
        // The first byte read from the descriptor is the 'x' that Files wrote.
        assertEquals('x', new FileInputStream(got.data.getFileDescriptor()).read());

        Got<ParcelFileDescriptor> missing = new Got<>();
        new UriFdFetcher(context.getContentResolver(), Uri.parse("content://com.xy.test.files/b")).loadData(Priority.NORMAL, missing);
        assertTrue(missing.error instanceof FileNotFoundException);
    }

    @Test
    public void minorsLimitInfoShowsTheServersTipsAndRefreshesPayTips() throws Exception {
        SdkStandInServer.start();
        SdkStandInServer.reset();
        XYSdkPresenter.userInfo = new Gson().fromJson(call("/sdkv3/account/login", "account=kid01&password=pw"), XYUserInfo.class);
        // Builds an 18-character ID number: a 6-digit prefix, a birth date ten years before today
        // as yyyyMMdd from BASIC_ISO_DATE, then 4 characters. The verified user is therefore a
        // minor.
        String card = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
        // Real-name verification uses the uid and token from the login reply kept in userInfo.
        call("/sdkv3/account/realName", "uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token
                + "&realname=李小明&idcard=" + card + "&type=0");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This runs asynchronously: the dialog shows only after the server reply has been posted
        // to the main looper.
        StringUtils.userPayLimitInfo(activity);
        TestWait.until(() -> ShadowDialog.getLatestDialog() != null);
        // By the time the dialog exists, payTips and agestatus have been refreshed from the reply.
        assertEquals("0/200", StringUtils.payTips);
        assertEquals("1", StringUtils.agestatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_content_dialog"));
        assertTrue(text.getText().toString(), text.getText().toString().contains("本月已充值0元"));
        dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_cancel_dialog")).performClick();
        assertFalse(dialog.isShowing());
    }

    /** One encrypted request to the stand-in; returns the decrypted payload. */
    private String call(String path, String params) {
        // A one-element array is used because the anonymous callback can only write through an
        // effectively final local.
        String[] out = new String[1];
        Soul.get(StringUtils.AESencryption(context, params, "https://sdk.example" + path))
                .execute(new JsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> r) {
                        // Runs on the main thread. A reply that is not a success stores "" so the
                        // wait still ends, while an error reply leaves out[0] null and TestWait
                        // fails after 10 s.
                        out[0] = r.body().isSuccess() ? StringUtils.AESdecrypt(r.body().result.data, r.body().result.key) : "";
                    }
                });
        TestWait.until(() -> out[0] != null);
        return out[0];
    }

    @Test
    public void downsampleFactors() {
        // FIT_CENTER takes the smaller ratio: min(300/1000, 300/800) = min(0.3, 0.375) = 0.3.
        // CENTER_OUTSIDE takes the larger, 0.375.
        assertEquals(0.3f, DownsampleStrategy.FIT_CENTER.getScaleFactor(1000, 800, 300, 300), 1e-6);
        assertEquals(0.375f, DownsampleStrategy.CENTER_OUTSIDE.getScaleFactor(1000, 800, 300, 300), 1e-6);
        // AT_MOST never scales up: 100x100 into 300x300 stays at 1, while 1000x800 shrinks as with
        // FIT_CENTER to 0.3. NONE always gives 1.
        assertEquals(1f, DownsampleStrategy.AT_MOST.getScaleFactor(100, 100, 300, 300), 1e-6);
        assertEquals(0.3f, DownsampleStrategy.AT_MOST.getScaleFactor(1000, 800, 300, 300), 1e-6);
        assertEquals(1f, DownsampleStrategy.NONE.getScaleFactor(1000, 800, 300, 300), 1e-6);
    }

    /**
     * Records whichever DataCallback method fires; both fields stay null if neither does.
     */
    static class Got<T> implements DataFetcher.DataCallback<T> {
        T data;
        Exception error;

        @Override
        public void onDataReady(T data) {
            this.data = data;
        }

        @Override
        public void onLoadFailed(Exception e) {
            error = e;
        }
    }

    /** Serves "/a" (one file holding "x"); every other path is missing. */
    public static class Files extends ContentProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any path other than "/a" throws, which the fetcher test expects as a
            // FileNotFoundException.
            if (!"/a".equals(uri.getPath())) {
                throw new FileNotFoundException(uri.toString());
            }
            try {
                // Each open writes a new temp file holding the single byte 'x' and returns a
                // read-only descriptor for it.
                File f = File.createTempFile("h3-uri", ".bin");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write('x');
                }
                return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the framework the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }
}
