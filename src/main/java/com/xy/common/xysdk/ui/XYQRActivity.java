/*
 * Shows a QR code image fetched over HTTP, with a loading indicator until the request ends;
 * tapping the background closes the dialog. onCreate builds the request URL from the app id and
 * device id and passes it to loadQrCode. Its BitmapCallback hides the indicator on both error and
 * success, and sets the bitmap only when the response body is present.
 */
package com.xy.common.xysdk.ui;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.xy.common.xysdk.util.AppInfoUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.ys.soul.Soul;
import com.ys.soul.callback.BitmapCallback;
import com.ys.soul.model.Response;

/**
 * 加载二维码的dialog
 *
 */
public class XYQRActivity extends BaseControlActivity {

    /**
     * Progress view shared between onCreate and the request callbacks.
     */
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_qr"));
        loadingView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_loadingProgress"));
        ImageView qr_code = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_qrcode"));
        View rootView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_background"));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String appid = "";
        String deviceId = "";
        // getDeviceId runs first, so if getAppId throws NameNotFoundException the device id is
        // kept and appid stays empty; if the first call throws, both stay empty.
        try {
            deviceId = AppInfoUtils.getDeviceId(this);
            appid = AppInfoUtils.getAppId(this);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Empty ids are still formatted into the query, so the request is sent even when the
        // lookup failed.
        String url = String.format("https://www.gamesdk.example/mgsdk/sdkconfig/getsimulator?nowap=yes&appid=%s&aid=%s", appid, deviceId);
        loadQrCode(url, qr_code);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadQrCode(String url, final ImageView imageView) {
        Soul.get(url).execute(new BitmapCallback() {
            @Override
            public void onError(Response<Bitmap> response) {
                // Keeps the base BitmapCallback error handling, then hides the indicator and
                // leaves the image view as laid out.
                super.onError(response);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Response<Bitmap> response) {
                // A null body leaves the QR image empty, as on error.
                loadingView.setVisibility(View.GONE);
                if (response.body() == null) return;
                imageView.setImageBitmap(response.body());
            }
        });
    }

}
