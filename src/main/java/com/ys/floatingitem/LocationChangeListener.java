package com.ys.floatingitem;

public interface LocationChangeListener {
    /** After a drag settles, with the item's final position in px. */
    void onLocationChanged(int x, int y);
}
