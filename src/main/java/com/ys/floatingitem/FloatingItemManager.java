package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * Holds the one floating item of the process. with(context) starts a Builder; build() replaces the
 * current item with a new one shown over the context's Activity (no overlay permission needed).
 */
public class FloatingItemManager {
    private static FloatingItem item;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The current item, or null when none is built. */
    public static FloatingItem get() {
        return item;
    }

    public static void destroy() {
        if (item != null) {
            item.dismiss();
            item = null;
        }
    }

    public static class Builder {
        final Context context;
        View view, dragView;
        int width = ViewGroup.LayoutParams.WRAP_CONTENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int moveType = 3;
        long duration = 300;
        TimeInterpolator interpolator;
        // Default: no filter, so the item shows on every screen.
        boolean filterShow;
        List<Class<?>> filterClasses = Arrays.asList();
        boolean desktopShow = true;
        SideChangeListener sideChangeListener;
        LocationChangeListener locationChangeListener;
        MoveListener moveListener;
        View.OnClickListener clickListener;
        int minY, maxY = Integer.MAX_VALUE, x, y;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** The part of the view that takes drags and taps (the whole view when unset). */
        public Builder setDragView(View dragView) {
            this.dragView = dragView;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** 3 = after a drag, slide to the nearer side; any other type stays where it is dropped. */
        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** show false: hidden while one of the activities is in front; true: shown only on them. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            this.filterShow = show;
            this.filterClasses = Arrays.asList(activities);
            return this;
        }

        /** false: hidden while no activity of the app is in front. */
        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public Builder setSideChangeListener(SideChangeListener listener) {
            this.sideChangeListener = listener;
            return this;
        }

        public Builder setLocationChangeListener(LocationChangeListener listener) {
            this.locationChangeListener = listener;
            return this;
        }

        public Builder setMoveListener(MoveListener listener) {
            this.moveListener = listener;
            return this;
        }

        /** A tap on the drag view (a press released without dragging). */
        public Builder setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /** Top and bottom bounds in px for the item's Y while dragged. */
        public Builder setYRange(int minY, int maxY) {
            this.minY = minY;
            this.maxY = maxY;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        /** screenType 0: ratio of the screen width, 1: of the screen height. */
        public Builder setXRatio(int screenType, float ratio) {
            this.x = (int) (ratio * screenSize(screenType));
            return this;
        }

        public Builder setYRatio(int screenType, float ratio) {
            this.y = (int) (ratio * screenSize(screenType));
            return this;
        }

        private int screenSize(int screenType) {
            return screenType == 0 ? FloatingConfig.getScreenWidth(context) : FloatingConfig.getScreenHeight(context);
        }

        /** Replaces the current item with this one and shows it. */
        public void build() {
            destroy();
            item = new FloatingItem(this);
        }
    }
}
