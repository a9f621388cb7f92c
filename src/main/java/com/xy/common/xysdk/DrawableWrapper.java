package com.xy.common.xysdk;

import android.graphics.drawable.Drawable;

/**
 * A loaded resource that holds one drawable.
 */
public abstract class DrawableWrapper<T extends Drawable> {
    protected final T drawable;

    public DrawableWrapper(T drawable) {
        this.drawable = drawable;
    }

    public abstract Class<T> getResourceClass();

    /** Size in bytes. */
    public abstract int getSize();

    public abstract void stopAndRecycle();
}
