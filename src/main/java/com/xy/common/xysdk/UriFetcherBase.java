package com.xy.common.xysdk;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads one local URI through a {@link ContentResolver}: {@link #loadData} opens it and hands it
 * to the callback, {@link #cleanup} closes it.
 */
public abstract class UriFetcherBase<T> {
    private final ContentResolver contentResolver;
    private final Uri uri;
    private T data;

    public UriFetcherBase(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    public void loadData(FdFetcherBase.DataCallback<? super T> callback) {
        try {
            data = openResource(uri, contentResolver);
        } catch (FileNotFoundException e) {
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(data);
    }

    public void cleanup() {
        if (data == null) {
            return;
        }
        try {
            close(data);
        } catch (IOException ignored) {
            // Nothing more to release.
        }
        data = null;
    }

    protected abstract T openResource(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void close(T data) throws IOException;

    public abstract Class<T> getDataClass();
}
