package com.xy.common.xysdk;

import java.io.File;

/**
 * A disk cache that stores nothing.
 */
public class NoOpDiskCache implements DiskCache {
    @Override
    public File get(com.bumptech.glide.load.Key key) {
        // Always null, so every lookup misses, and put writes nothing.
        return null;
    }

    @Override
    public void put(com.bumptech.glide.load.Key key, Writer writer) {
        // Do nothing.
    }
}
