package com.ys.fluctuation.anim;

import android.graphics.Canvas;
import android.view.View;

/**
 * Called by the reveal layouts before each child is drawn, inside the layout's save/restore. No
 * reveal is running in the SDK, so the canvas is left as it is and the child is drawn in full.
 */
public class ViewRevealManager {

    /** @return true: nothing stops the child from being drawn. */
    public boolean applyReveal(Canvas canvas, View child) {
        return true;
    }
}
