/*
 * Shows one draggable view over an Activity's window and decides where it is visible. The
 * constructor puts the view in a full-window FrameLayout on the decor view, gives the drag view a
 * DragHandler and registers for lifecycle callbacks. During a drag every position goes through
 * moveTo, which clamps it; on release settle animates the view (to the nearer edge for move type
 * 3) and then reports the side and location. hide, show and the lifecycle callbacks share the
 * hidden and front fields, and each ends in updateVisibility. dismiss undoes the attachment and
 * the registration.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The floating view, kept in a full-window FrameLayout laid over the Activity's decor view. The
 * overlay takes no touches itself, so everything outside the item reaches the screen below.
 */
public class FloatingItem implements Application.ActivityLifecycleCallbacks {
    private final FloatingItemManager.Builder config;
    private final Activity activity;
    private final FrameLayout overlay;
    /**
     * Distance in px a finger must travel before a press becomes a drag, taken from the platform's
     * scaled touch slop.
     */
    private final int touchSlop;
    private ValueAnimator animator;
    private boolean hidden;
    /** The app's activity in front, null while the app is in the background. */
    private Activity front;

    /**
     * The Builder's context must be an Activity, or the cast throws ClassCastException. front
     * starts as this activity because it is the one in front when the item is built.
     */
    FloatingItem(FloatingItemManager.Builder config) {
        this.config = config;
        activity = (Activity) config.context;
        front = activity;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        overlay = new FrameLayout(activity);
        overlay.addView(config.view, new FrameLayout.LayoutParams(config.width, config.height));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // When width is not a fixed px value, the view has not been laid out yet and its width is
        // 0, so this first clamp lets x reach the full screen width.
        moveTo(config.x, config.y);
        View dragView = config.dragView != null ? config.dragView : config.view;
        // The touch listener consumes every event, so the click listener only runs through
        // performClick on a release without a drag.
        dragView.setOnClickListener(config.clickListener);
        dragView.setOnTouchListener(new DragHandler());
        activity.getApplication().registerActivityLifecycleCallbacks(this);
        updateVisibility();
    }

    public int getX() {
        return (int) config.view.getX();
    }

    public int getY() {
        return (int) config.view.getY();
    }

    public void hide() {
        hidden = true;
        updateVisibility();
    }

    public void show() {
        hidden = false;
        updateVisibility();
    }

    /**
     * Cancelling a running slide still calls onAnimationEnd, so the side and location listeners
     * may fire once here.
     */
    void dismiss() {
        if (animator != null) {
            animator.cancel();
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay.removeAllViews();
    }

    /**
     * Layout constants such as WRAP_CONTENT (-2) are negative and fall back to the laid-out width;
     * for example, -2 on a view 150 px wide gives 150.
     */
    private int itemWidth() {
        return config.width > 0 ? config.width : config.view.getWidth();
    }

    /** Keeps the item on screen horizontally and inside the Y range. */
    private void moveTo(int x, int y) {
        // Example: with a 1080 px screen and a 200 px item, x 1000 becomes min(1000, 880) = 880
        // and x -30 becomes 0. The default Y range of 0 to Integer.MAX_VALUE only stops the item
        // going above the top.
        x = Math.max(0, Math.min(x, FloatingConfig.getScreenWidth(activity) - itemWidth()));
        y = Math.max(config.minY, Math.min(y, config.maxY));
        config.view.setX(x);
        config.view.setY(y);
        if (FloatingConfig.isMenuOpen) {
            FloatingConfig.menuX = x;
            FloatingConfig.menuY = y;
        }
    }

    private void updateVisibility() {
        // The item is visible when it is not hidden, when an activity is in front or desktopShow
        // allows showing without one, and, with an activity in front, when that activity's
        // membership in filterClasses equals filterShow. With the defaults (an empty list and
        // filterShow false) the test is false == false, so the item shows everywhere. With
        // setFilter(true, A.class) and B in front it is false == true, so the item is hidden.
        boolean visible = !hidden && (front != null || config.desktopShow)
                && (front == null || config.filterClasses.contains(front.getClass()) == config.filterShow);
        overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** After a drag: slide to the nearer side (move type 3), then report side and position. */
    private void settle() {
        int screenWidth = FloatingConfig.getScreenWidth(activity);
        int target = getX();
        // Any other move type keeps target at the current x, so the slide covers no distance, but
        // the listeners still fire after the duration.
        if (config.moveType == 3) {
            // Centres are compared by integer division. On a 1080 px screen, a 200 px item at x
            // 300 has centre 400 < 540, so it slides to 0; at x 500 its centre is 600, so it
            // slides to 880.
            target = getX() + itemWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - itemWidth();
        }
        animator = ValueAnimator.ofInt(getX(), target);
        animator.setDuration(config.duration);
        if (config.interpolator != null) {
            animator.setInterpolator(config.interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue(), getY());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                boolean right = getX() + itemWidth() / 2 >= screenWidth / 2;
                FloatingConfig.dockRight = right;
                FloatingConfig.dockLeft = !right;
                FloatingConfig.dockTop = false;
                FloatingConfig.dockBottom = false;
                // Side first, so a listener saving the location sees the new side.
                if (config.sideChangeListener != null) {
                    config.sideChangeListener.onSideChanged(config.view, right);
                }
                if (config.locationChangeListener != null) {
                    config.locationChangeListener.onLocationChanged(getX(), getY());
                }
            }
        });
        animator.start();
    }

    /**
     * Travel is measured in raw screen coordinates because coordinates relative to the view would
     * shift as the view moves under the finger.
     */
    private class DragHandler implements View.OnTouchListener {
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A touch during the slide finishes it first.
                    if (animator != null) {
                        // end() jumps to the target and runs onAnimationEnd at once, so the
                        // listeners fire and animator is null before the start position is read
                        // below.
                        animator.end();
                    }
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    // Returning true on DOWN is what makes the later MOVE and UP events arrive
                    // here.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                    // Example: with a slop of 8 px, a move of (5, 5) is about 7.07 px and still
                    // counts as a tap. Once dragging is set, it stays set until the next DOWN.
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        return true;
                    }
                    dragging = true;
                    moveTo(startX + (int) dx, startY + (int) dy);
                    if (config.moveListener != null) {
                        config.moveListener.onMove(getX(), getY());
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        settle();
                    } else {
                        v.performClick();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                    }
                    return true;
            }
            return false;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
        front = a;
        updateVisibility();
    }

    @Override
    public void onActivityStopped(Activity a) {
        // When switching activities, the next one resumes before the previous one stops. Only the
        // activity still recorded as front may clear it, or leaving A for B would hide the item on
        // B.
        if (a == front) {
            front = null;
            updateVisibility();
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
