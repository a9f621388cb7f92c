/*
 * Registers one lifecycle callback at start-up. It adds each activity to ActivityManager when
 * created and removes it when destroyed, so exitApp only finishes activities that still exist.
 */
package com.xy.mid_common.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xy.mid_common.utils.ActivityManager;

/**
 * Base application of the game: keeps ActivityManager's list of live activities.
 */
public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        // Runs the framework's setup before anything of its own.
        super.onCreate();
        // Registering in onCreate happens before any activity is created, so no activity is
        // missed.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityManager.getInstance().add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManager.getInstance().remove(activity);
            }

            // The list only needs creation and destruction, so the other callbacks are left empty.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
