package com.xy.common.xysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;

/**
 * 下载确认框（会员 APP 未安装、游戏有新版本时）。确认后向页面申请存储权限，权限结果由页面的
 * onRequestPermissionsResult 开始下载。
 */
public class AppDownloadDialog {
    public static final int REQUEST_CODE = 4113;
    private final Activity activity;

    public AppDownloadDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * May be called from any thread (the WebView bridge calls it); the dialog is built on the UI
     * thread.
     */
    public void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    createDialog();
                }
            }
        });
    }

    private void createDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // show() comes first so the custom content view replaces the AlertDialog's own layout.
        dialog.show();
        dialog.setContentView(ResourceHelper.getResourceIdByContext(activity, "layout", "xyyou_dialog_select"));
        RelativeLayout back = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "rl_dialog_back"));
        RelativeLayout content = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_lly_content_dialog"));
        TextView text = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_content_dialog"));
        TextView cancel = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_ok_dialog"));
        TextView confirm = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_cancel_dialog"));
        ViewDecorUtils.setSizeAndBackground(activity, back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
        content.setBackground(ViewDecorUtils.createSquareDrawable(activity, content, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        text.setText("需要下载安装包，是否立即下载？");
        ViewDecorUtils.applyTextColors(text, XYTheme.loginTipSize, XYTheme.primaryColor);
        // As in the other select dialogs, the "ok" id reads "取消" and the "cancel" id confirms.
        cancel.setText("取消");
        confirm.setText("下载");
        ViewDecorUtils.applyTextColors(confirm, XYTheme.buttonSize, XYTheme.buttonColor);
        confirm.setBackground(ViewDecorUtils.createSquareDrawable(activity, confirm, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        cancel.setBackground(ViewDecorUtils.createStrokedDrawable(activity, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewDecorUtils.applyTextColors(cancel, XYTheme.buttonSize, XYTheme.mainColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.requestPermissions(StringUtils.permissionsREAD, REQUEST_CODE);
            }
        });
    }
}
