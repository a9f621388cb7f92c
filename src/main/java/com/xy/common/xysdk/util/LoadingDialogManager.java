/*
 * Keeps one shared loading dialog across nested show and dismiss requests: each showLoading raises
 * a depth counter, each dismissLoading lowers it, and the dialog closes only when depth reaches
 * zero. Every show restarts a 30-second timer that forces depth to zero and closes the dialog. The
 * back key does the same at once and moves queued PendingAction objects into activeActions. The
 * dialog is attached to the outermost parent of the top activity, which is currentActivity or else
 * the last entry of activityStack.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.KeyEvent;

import java.util.ArrayList;

public class LoadingDialogManager {
    private static ArrayList<Activity> activityStack;
    /**
     * Counts showLoading calls not yet matched by dismissLoading; it is clamped back to 0 rather
     * than left negative.
     */
    private static int dialogDepth = 0;
    private static Dialog loadingDialog;
    private static CountDownTimer timer;

    public static Activity currentActivity;//当前需要弹loading的Activity
    private static ArrayList<PendingAction> pendingActions;
    private static ArrayList<PendingAction> activeActions;
    private static DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            boolean ret = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (activeActions == null) {
                    activeActions = new ArrayList<>();
                } else {
                    activeActions.clear();
                }
                if (pendingActions != null && pendingActions.size() > 0) {
                    activeActions.addAll(pendingActions);
                    pendingActions.clear();
                }
                // Depth is forced to 0 before dismissLoading, so the decrement lands at -1 and is
                // clamped. The dialog therefore closes however many shows were outstanding, and
                // returning true consumes the back key.
                dialogDepth = 0;
                pendingActions = null;
                dismissLoading();
                ret = true;
            }
            return ret;
        }
    };

    private static void incrementDepth() {
        restartTimer();
        dialogDepth++;
    }

    private static void decrementDepth() {
        dialogDepth--;
    }

    /**
     * Extra dismiss calls leave depth at 0. After two shows, the first dismiss leaves depth at 1
     * and keeps the dialog; the second brings it to 0 and closes it. The reference is cleared even
     * when the owner activity is finishing, so the next show builds a new dialog.
     */
    public static void dismissLoading() {
        decrementDepth();

        if (dialogDepth <= 0) {
            dialogDepth = 0;
            try {
                if (loadingDialog != null) {
                    Activity ownerActivity = loadingDialog.getOwnerActivity();
                    if (ownerActivity != null &&  !ownerActivity.isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * currentActivity is used when it is set and not finishing; otherwise the most recently added
     * stack entry is used, and the result is null if neither exists.
     */
    public static Activity getTopActivity(){
        Activity top = null;
        if (currentActivity != null && !currentActivity.isFinishing()){
            top = currentActivity;
        }else if(activityStack != null && activityStack.size() > 0){
            top = activityStack.get(activityStack.size() - 1);
        }
        return top;
    }

    public static void restartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Safety timeout: force the loading dialog closed after 30 seconds
        timer = new CountDownTimer(30000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dialogDepth = 0;
                LoadingDialogManager.dismissLoading();
            }
        };

        timer.start();
    }

    public static void showLoading(PendingAction action) {
        Activity activity = getTopActivity();
        if (activity == null || activity.isFinishing())
            return;
        // Walks up to the root parent so that the outermost activity owns the dialog, for example
        // the host of an embedded child activity.
        while (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }
        addPendingAction(action);
        incrementDepth();
        showDialog(activity);
    }
    public static void showDialog(final Activity activity) {
        try {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogFactory.createLoadingDialog(activity, "");
                loadingDialog.setCancelable(false);
                loadingDialog.setOwnerActivity(activity);
                loadingDialog.setOnKeyListener(keyListener);
            }
            // A dialog that is already showing is left alone, so nested shows only raise the
            // depth; it is shown only while its owner activity is not finishing.
            if (loadingDialog != null && !loadingDialog.isShowing()){
                Activity parentActivity = loadingDialog.getOwnerActivity();
                if (parentActivity != null && !parentActivity.isFinishing()) {
                    loadingDialog.show();
                }
            }

        } catch (Exception e) {

        }
    }

    public static void addPendingAction(PendingAction action) {
        if (pendingActions == null) {
            pendingActions = new ArrayList<>();
        }
        if (action != null) {
            pendingActions.add(action);
        }
    }
}
