/*
 * Gives a ViewRevealManager the canvas before each child of a LinearLayout is drawn, and restores
 * the canvas afterwards. The manager is exposed through ViewRevealHost and can be replaced by any
 * manager that is not null.
 */
package com.ys.fluctuation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ys.fluctuation.anim.ViewRevealHost;
import com.ys.fluctuation.anim.ViewRevealManager;

public class RevealLinearLayout extends LinearLayout implements ViewRevealHost {

    private ViewRevealManager viewRevealManager = new ViewRevealManager();

    public RevealLinearLayout(Context context) {
        this(context, null);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RevealLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        try {
            // The save is paired with the restore in finally, so the reveal applied for one child
            // is undone before the next child draws, even on an exception.
            canvas.save();
            // The boolean from applyReveal is not used here; drawChild returns only what the
            // child's own draw reports.
            viewRevealManager.applyReveal(canvas, child);
            return super.drawChild(canvas, child, drawingTime);
        } finally {
            canvas.restore();
        }
    }

    @Override
    public ViewRevealManager getViewRevealManager() {
        return viewRevealManager;
    }

    /**
     * Null is rejected because drawChild calls the manager without checking it.
     */
    public void setViewRevealManager(ViewRevealManager viewRevealManager) {
        if (viewRevealManager == null) {
            throw new NullPointerException("ViewRevealManager is null");
        }
        this.viewRevealManager = viewRevealManager;
    }
}
