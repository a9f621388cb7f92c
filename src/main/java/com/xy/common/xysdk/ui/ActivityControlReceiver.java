/*
 * Closes screens on command: each receiver wraps one Activity, and each broadcast carries an
 * integer code under BaseControlActivity.CONTROL_CLOSE_ALL that decides whether that activity
 * finishes. Code 1 ends the session: it calls StringUtils.gameonlineout when a user is logged in,
 * and otherwise finishes the activity and exits the process. Codes 2 to 5 and 7 to 10 finish the
 * activity only when it is of the matching screen class. Code 6 finishes every wrapped activity
 * except the stored game activity.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.xy.common.xysdk.util.StringUtils;

public class ActivityControlReceiver extends BroadcastReceiver {
    private Activity activity;

    public ActivityControlReceiver(Activity activity) {
        this.activity = activity;
    }


    /**
     * Above API level 7 it brings up the home screen in a new task and then calls System.exit(0),
     * ending the process without relaunching it; older levels call ActivityManager.restartPackage
     * instead.
     */
    public static void restartApp(Context context) {
        if (Build.VERSION.SDK_INT > 7) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        } else {
            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which matches no branch, so the broadcast is ignored.
        int type = intent.getIntExtra(BaseControlActivity.CONTROL_CLOSE_ALL, 0);


        if (type == 1) {
            // A logged-in user is signed out through gameonlineout with the presenter's stored id
            // and token. Without a user, this activity and its affinity stack are finished and the
            // process exits.
            if (XYLoginCenter.getUser() != null) {
                StringUtils.gameonlineout(activity, "0", XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, true);
            } else {
                activity.finish();
                activity.finishAffinity();
                System.exit(0);

            }
        } else if (type == 2) {
            if (activity instanceof XYLoginThemeActivity) {
                activity.finish();

            }
        } else if (type == 3) {
            if (activity instanceof XYChangeAccountActivity) {
                activity.finish();

            }
        }else if (type == 4) {
            if (activity instanceof XYAccountManagementActivity) {
                activity.finish();
            }
        }else if (type == 5) {
            if (activity instanceof XYDynamicPaswActivity) {
                activity.finish();
            }
        }else if (type == 6) {
            // Compares by identity, so only the exact stored game activity survives a code 6
            // broadcast.
            if (activity != StringUtils.gameActivity) {
                activity.finish();
            }

            }else if (type == 7) {
            if (activity instanceof XYAutoLoginActivity) {
                activity.finish();
            }
        }else if (type == 8) {
            if (activity instanceof XYEmptyActivity) {
                activity.finish();
            }
        }else if (type == 9) {
            if (activity instanceof XYUserCenterActivity) {
                activity.finish();
            }
        }else if (type == 10) {
            // One code closes any of the account-switch, auto-login or forgot-password screens.
            if (activity instanceof XYChangeAccountActivity ||activity instanceof XYAutoLoginActivity || activity instanceof XYForgetPWActivity) {
                activity.finish();
            }
        }



    }


}
