package com.xy.common.xysdk;

import com.bumptech.glide.load.Key;

import java.io.File;

/**
 * A cache of files on disk, looked up by key.
 */
public interface DiskCache {

    /** Writes an entry into the file it is given; false when nothing was written. */
    interface Writer {
        boolean write(File file);
    }

    File get(Key key);

    void put(Key key, Writer writer);
}
