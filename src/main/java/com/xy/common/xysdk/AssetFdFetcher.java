/*
 * Glide data fetcher that opens a file bundled in the app's assets as a ParcelFileDescriptor.
 * AssetPathFetcher calls loadResource to open it and close to release it.
 */
package com.xy.common.xysdk;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

public class AssetFdFetcher extends AssetPathFetcher<ParcelFileDescriptor> {

    public AssetFdFetcher(AssetManager assetManager, String path) {
        super(assetManager, path);
    }

    @Override
    protected ParcelFileDescriptor loadResource(AssetManager assetManager, String path)
            throws IOException {
        // openFd throws an IOException when the asset is missing or stored compressed, and Glide
        // reports that as a failed load.
        final AssetFileDescriptor assetFileDescriptor = assetManager.openFd(path);
        return assetFileDescriptor.getParcelFileDescriptor();
    }

    @Override
    protected void close(ParcelFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
