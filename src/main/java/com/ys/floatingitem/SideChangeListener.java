package com.ys.floatingitem;

import android.view.View;

public interface SideChangeListener {
    /** After a drag settles, with the side the item docked to. */
    void onSideChanged(View view, boolean isRightSide);
}
