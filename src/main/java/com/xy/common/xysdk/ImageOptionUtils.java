package com.xy.common.xysdk;

import android.graphics.Bitmap;

/**
 * Options for ImageLoader.apply: the transformation run on the decoded bitmap.
 */
public class ImageOptionUtils {

    /** Turns a decoded bitmap into the one shown; runs off the main thread. */
    public interface Transformation {
        Bitmap transform(Bitmap source);
    }

    final Transformation transformation;

    private ImageOptionUtils(Transformation transformation) {
        this.transformation = transformation;
    }

    public static ImageOptionUtils transform(Transformation transformation) {
        return new ImageOptionUtils(transformation);
    }

    public static ImageOptionUtils bitmapTransform(Transformation transformation) {
        return new ImageOptionUtils(transformation);
    }
}
