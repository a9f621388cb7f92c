package com.ys.floatingitem;

public interface MoveListener {
    /** During a drag, with the item's position in px. */
    void onMove(int x, int y);
}
