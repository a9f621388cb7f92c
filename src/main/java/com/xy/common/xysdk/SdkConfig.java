/*
 * Decodes theme images from assets, placing the static themeDir prefix in front of each file name.
 * loadAssetDrawable wraps loadBitmap's result in a BitmapDrawable and passes a null result
 * straight through.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 主题目录与主题图片。themeDir 由 ThemeLoader 写入（以 "/" 结尾），图片从 assets/&lt;themeDir&gt; 读取。
 */
public class SdkConfig {
    /**
     * Concatenated directly with the file name, so it must keep its trailing "/"; "xy3default/" +
     * "bg.png" opens "xy3default/bg.png".
     */
    public static String themeDir = "xy3default/";

    /**
     * 解码 assets/&lt;themeDir&gt;&lt;fileName&gt;；名称为空或文件不存在时返回 null。
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(themeDir + fileName);
            // decodeStream may also return null when the asset is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            // The stream is closed on every path, and an error while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static Drawable loadAssetDrawable(Context context, String fileName) {
        Bitmap bitmap = loadBitmap(context, fileName);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
