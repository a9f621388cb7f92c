package com.ys.soul.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ys.soul.model.Response;

import java.io.IOException;

/**
 * Decodes the reply body as an image; a body that is not one goes to onError.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        if (bitmap == null) {
            throw new IOException("not an image");
        }
        return bitmap;
    }

    @Override
    public abstract void onSuccess(Response<Bitmap> response);

    @Override
    public void onError(Response<Bitmap> response) {
        Log.e("soul", "image request failed", response.getException());
    }
}
