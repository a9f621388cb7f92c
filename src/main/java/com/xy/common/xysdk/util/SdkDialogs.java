/*
 * Small UI helpers: an orientation test, the app's own versionCode, and a themed two-button
 * dialog. showSelect finds its layout and views by resource name, styles them with XYTheme values
 * through ViewDecorUtils, and routes the button, back-key and outside taps into its two callbacks.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYTheme;

public class SdkDialogs {
    /**
     * 当前配置为横屏时返回 true。
     */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 应用的 versionCode，读取失败时为 0。
     */
    public static int getVersionCode(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The two-button dialog of layout xyyou_dialog_select. As in the SDK's other select dialogs the
     * "ok" id is the cancel button and the "cancel" id confirms; a null cancelText leaves one button.
     * Cancel, back and outside taps run onCancel; either action may be null.
     */
    public static AlertDialog showSelect(Activity activity, String text, String cancelText, String confirmText, final Runnable onConfirm, final Runnable onCancel) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes first so the custom content view replaces the AlertDialog's own layout.
        dialog.show();
        // Every layout and view id is looked up by name. A missing name gives 0 and then a null
        // view, so the code below expects the layout to supply every id it names.
        dialog.setContentView(ResourceHelper.getResourceIdByContext(activity, "layout", "xyyou_dialog_select"));
        View back = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "rl_dialog_back"));
        View content = dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_lly_content_dialog"));
        TextView textView = (TextView) dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_content_dialog"));
        TextView cancel = (TextView) dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_ok_dialog"));
        TextView confirm = (TextView) dialog.findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_cancel_dialog"));
        ViewDecorUtils.setSizeAndBackground(activity, back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        // The content panel takes the theme's system size, background colour and corner radius.
        // The confirm button uses the same helper with sizes 0 and 0.
        content.setBackground(ViewDecorUtils.createSquareDrawable(activity, content, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        textView.setText(text);
        ViewDecorUtils.applyTextColors(textView, XYTheme.loginTipSize, XYTheme.primaryColor);
        confirm.setText(confirmText);
        ViewDecorUtils.applyTextColors(confirm, XYTheme.buttonSize, XYTheme.buttonColor);
        confirm.setBackground(ViewDecorUtils.createSquareDrawable(activity, confirm, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        // With no cancelText the cancel view is GONE, so only confirm remains, and only the back
        // key or an outside tap can still reach onCancel.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            // The cancel button gets a 1-width mainColor outline and mainColor text, while confirm
            // is filled with mainColor.
            cancel.setBackground(ViewDecorUtils.createStrokedDrawable(activity, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
            ViewDecorUtils.applyTextColors(cancel, XYTheme.buttonSize, XYTheme.mainColor);
        }
        // A single listener serves every cancel route, so the cancel button, the back key and an
        // outside tap all run the same onCancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses cancel() rather than dismiss() so that the listener above fires and
                // onCancel runs.
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not fire the cancel listener, so confirming never also runs
                // onCancel. The dialog is closed before onConfirm runs.
                dialog.dismiss();
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
        // The dialog is returned already shown, so callers can close it themselves.
        return dialog;
    }
}
