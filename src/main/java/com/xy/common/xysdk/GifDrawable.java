/*
 * Shows a bitmap, the GIF's first frame, stretched into the drawable's bounds; nothing animates.
 * start and stop only flip the flag that isRunning reports. recycle frees the bitmap, and after
 * that draw paints nothing.
 */
package com.xy.common.xysdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * A GIF shown by its first frame.
 */
public class GifDrawable extends Drawable implements Animatable {
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean running;

    public GifDrawable(Bitmap firstFrame) {
        this.firstFrame = firstFrame;
    }

    public Bitmap getBitmap() {
        return firstFrame;
    }

    /** Bytes held by the frame. */
    public int getSize() {
        // Counts the bitmap's whole allocation, which can be larger than the bytes the pixels
        // need.
        return firstFrame.getAllocationByteCount();
    }

    public void recycle() {
        running = false;
        firstFrame.recycle();
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap throws, so after recycle() nothing is drawn.
        if (!firstFrame.isRecycled()) {
            canvas.drawBitmap(firstFrame, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the frame may carry transparency and setAlpha can fade
        // it.
        return PixelFormat.TRANSLUCENT;
    }
}
