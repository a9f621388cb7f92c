package com.xy.common.xysdk;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Loads one asset: {@link #loadData} opens it and hands it to the callback, {@link #cleanup}
 * closes it.
 */
public abstract class FdFetcherBase<T> {

    /** Receives the opened data, or why it could not be opened. */
    public interface DataCallback<T> {
        void onDataReady(T data);

        void onLoadFailed(Exception e);
    }

    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public FdFetcherBase(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    public void loadData(DataCallback<? super T> callback) {
        try {
            data = openResource(assetManager, assetPath);
        } catch (IOException e) {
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

    protected abstract T openResource(AssetManager assetManager, String path) throws IOException;

    protected abstract void close(T data) throws IOException;

    public abstract Class<T> getDataClass();
}
