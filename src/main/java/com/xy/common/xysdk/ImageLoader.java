/*
 * Each with() call creates a fresh builder, so a request's url and options are not shared. into()
 * records the url for the view in a weak map, then downloads, decodes and transforms the image on
 * the callback's thread, and posts the result to the main thread. There the bitmap is set only if
 * the map still holds the same url for the view, and only if an Activity context has not been
 * destroyed. Weak keys let a view be garbage-collected even when its request never finishes.
 */
package com.xy.common.xysdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xy.common.xysdk.Interface.DataCallback;
import com.xy.common.xysdk.util.ImageDownloader;
import com.xy.common.xysdk.util.LogUtil2;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a remote image into an ImageView: ImageLoader.with(ctx).load(url).apply(options).into(view).
 * Download (ImageDownloader), decode and transformation run on a worker thread; the bitmap is set
 * on the main thread, unless the view was given another url meanwhile or the Activity is gone.
 */
public class ImageLoader {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The url each view waits for, so a recycled list row shows only its latest image. */
    private static final Map<ImageView, String> pending = new WeakHashMap<>();
    private final Context context;
    private String url;
    private ImageOptionUtils options;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader apply(ImageOptionUtils options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        final String url = this.url;
        // The map is touched from the caller's thread and from the main thread, so every access
        // locks it.
        synchronized (pending) {
            // Recorded even for an empty url, so an empty load cancels any earlier image still
            // pending for this view.
            pending.put(view, url);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageDownloader.downloadImage(url, new DataCallback() {
            @Override
            public void onData(byte[] data) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    LogUtil2.logError("ImageLoader: not an image " + url);
                    return;
                }
                // Without options or a transformation, the decoded bitmap is shown unchanged.
                final Bitmap shown = options != null && options.transformation != null ? options.transformation.transform(bitmap) : bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            // If a view asked for A and then B, the map holds B when A arrives, so
                            // A is dropped; B is then shown when it arrives.
                            if (!url.equals(pending.get(view))) {
                                return;
                            }
                            // Removed once delivered, so a completed view leaves no entry behind.
                            pending.remove(view);
                        }
                        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
                            return;
                        }
                        view.setImageBitmap(shown);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // A failed download is only logged; the view keeps whatever it already showed.
                LogUtil2.logError("ImageLoader: download failed " + url);
            }
        });
    }
}
