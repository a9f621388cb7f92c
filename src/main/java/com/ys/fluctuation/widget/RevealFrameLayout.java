/*
 * A FrameLayout that lets a ViewRevealManager change the canvas before each child is drawn, then
 * undoes that change once the child is done. The layout holds one manager, exposes it through
 * ViewRevealHost, and lets callers swap it for another manager that is not null.
 */
package com.ys.fluctuation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ys.fluctuation.anim.ViewRevealHost;
import com.ys.fluctuation.anim.ViewRevealManager;

public class RevealFrameLayout extends FrameLayout implements ViewRevealHost {

    /**
     * Each layout starts with its own manager, so drawChild never meets a null one; the setter
     * keeps that rule.
     */
    private ViewRevealManager viewRevealManager = new ViewRevealManager();

    public RevealFrameLayout(Context context) {
        this(context, null);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawFlag = false;
        try {
            // Saving before applyReveal and restoring in finally keeps one child's canvas changes
            // from reaching the next child, even when drawing throws.
            canvas.save();
            final boolean revealFlag = viewRevealManager.applyReveal(canvas, child);
            drawFlag = super.drawChild(canvas, child, drawingTime);
            // Non-short-circuit AND: the result is true only when both the child's draw and
            // applyReveal returned true.
            drawFlag = drawFlag & revealFlag;
        } finally {
            canvas.restore();
        }
        return drawFlag;
    }

    @Override
    public ViewRevealManager getViewRevealManager() {
        return viewRevealManager;
    }

    public void setViewRevealManager(ViewRevealManager viewRevealManager) {
        if (viewRevealManager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.viewRevealManager = viewRevealManager;
    }
}
