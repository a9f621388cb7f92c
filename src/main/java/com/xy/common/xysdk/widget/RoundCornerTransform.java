/*
 * Draws a bitmap into a new ARGB bitmap of the same size, clipped to a rounded rectangle. The
 * radius is converted to pixels once, when the object is built.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.xy.common.xysdk.ImageOptionUtils;
import com.xy.common.xysdk.util.DensityUtil;

/**
 * Clips an image to rounded corners; the radius is given in dp.
 */
public class RoundCornerTransform implements ImageOptionUtils.Transformation {
    /**
     * In pixels, used for both corner axes.
     */
    private final float radius;

    public RoundCornerTransform(Context context, int radiusDp) {
        radius = DensityUtil.dpToPx(context, radiusDp);
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The new bitmap starts transparent, so the cut corners stay clear. The source is left
        // untouched.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }
}
