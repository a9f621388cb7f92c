/*
 * Shows the shake tip dialog with a "do not show again" check row and close and confirm buttons.
 * onCreate binds the views, which also applies the theme and seeds the checked state in the
 * checkbox's tag, then attaches the listeners. The check row flips that tag and its icon. Both
 * buttons go through closeAndSaveState, which writes false to the "isMobileShakeActivity"
 * preference and to the matching StringUtils flag when the box is checked, then finishes.
 */
package com.xy.common.xysdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.SharedPrefHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.SdkConfig;

/**
 * 摇一摇提示弹框
 */
public class XYMobileShakeActivity extends BaseControlActivity {

    private RelativeLayout backgroundLayout; //背景
    private LinearLayout dialogLayout;//弹框背景

    private LinearLayout checkRow;//选中框
    private ImageView closeIcon;//关闭

    private ImageView shakeIcon;// 摇一摇图标
    private TextView tipText; // 提示文字
    /**
     * Its tag holds the checked state as a Boolean and is set to false by applyTheme. The
     * listeners unbox it, so the tag must be set before any click.
     */
    private ImageView agreeCheckBox;//不再提示复选框图标
    private TextView accountText ; //选中

    private Button confirmButton;//确认按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog_mobileshake");
        setContentView(layoutId);
        bindViews();
        bindListeners();
    }


    private void applyTheme() {
        // Backgrounds are styled only when the theme directory is not exactly "xy3default/"; the
        // images and text colors below apply to every theme.
        if (!TextUtils.equals("xy3default/", SdkConfig.themeDir)) {
            String res;
            // For "liuyan" themes, portrait leaves res empty and landscape uses a fixed 680 by 370
            // image with a transparent dialog shape; other themes use the theme's big dialog size,
            // the background image and backgroundColor.
            if (SdkConfig.themeDir.contains("liuyan") && !SdkDialogs.isLandscape(this)) {
                res = "";
            } else {
                res = "xyyou2_bigdialogbackground.png";
            }
            if (SdkConfig.themeDir.contains("liuyan") && SdkDialogs.isLandscape(this)) {
                ViewDecorUtils.setSizeAndBackground(this, backgroundLayout, 680, 370, "xyyou3_liuyan.png");
                dialogLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, dialogLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                ViewDecorUtils.setSizeAndBackground(this, backgroundLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, res);
                dialogLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, dialogLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            }
        }
        closeIcon.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_new_cloes.png"));
        shakeIcon.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_mobileshake_icon.png"));

        agreeCheckBox.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_pay_uncheck.png"));
        ViewDecorUtils.applyTextColors(tipText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewDecorUtils.applyTextColors(accountText, XYTheme.accountSize, XYTheme.supportColor);
        // When the button image loads, it is used at the theme's button size; when loadBitmap
        // returns null, a shape in mainColor with buttonRadius is drawn instead.
        if (SdkConfig.loadBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewDecorUtils.setSizeAndBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            confirmButton.setBackground(ViewDecorUtils.createSquareDrawable(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewDecorUtils.applyTextColors(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
        // Starting unchecked matches the unchecked icon set above; bindListeners and
        // closeAndSaveState both read this tag.
        agreeCheckBox.setTag(false);

    }



    private void bindViews() {
        backgroundLayout = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_mobileshake_bck"));
        dialogLayout = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_lly_mobileshake"));
        checkRow = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_lly_mobileshakeclick"));
        closeIcon = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_mobileshakelose"));
        shakeIcon = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_mobileshakeicon"));
        tipText = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_mobileshake"));
        agreeCheckBox = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_iv_mobileshake"));
        accountText = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_tv_mobileshake"));
        confirmButton = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_bt_mobileshake"));
        // applyTheme needs every view found above, so it runs last.
        applyTheme();
    }


    private void bindListeners() {
        // 选择框点击
        checkRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取当前选中状态并切换
                boolean isChecked = (Boolean) agreeCheckBox.getTag();
                // The tag and the icon change together so the image always matches the stored
                // state.
                if (isChecked) {
                    // 切换到未选中图标
                    agreeCheckBox.setImageBitmap(SdkConfig.loadBitmap(XYMobileShakeActivity.this, "xyyou2_pay_uncheck.png"));
                    agreeCheckBox.setTag(false);
                } else {
                    // 切换到已选中图标
                    agreeCheckBox.setImageBitmap(SdkConfig.loadBitmap(XYMobileShakeActivity.this, "xyyou2_pay_checked.png"));
                    agreeCheckBox.setTag(true);
                }
            }
        });

        // 关闭按钮
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否被选中状态 是否点击不再提示
                closeAndSaveState();
            }
        });

        // 确认按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 检查是否被选中状态 是否点击不再提示
                closeAndSaveState();
            }
        });


        // 模拟器或低版本系统不显示提示文字
        if (Build.VERSION.SDK_INT < 23 || StringUtils.isSimulator) {
            // INVISIBLE hides the text but keeps its layout space, so the dialog keeps the same
            // size in both cases.
            tipText.setVisibility(View.INVISIBLE);
        }else  {
            tipText.setVisibility(View.VISIBLE);
        }


    }
    private void closeAndSaveState() {
        // 记录是否被选中
        boolean isChecked = (Boolean) agreeCheckBox.getTag();
        // An unchecked close writes nothing, so the stored preference and the flag keep their
        // previous values.
        if (isChecked){
            // 被选中，保存不再提示状态
            SharedPrefHelper.setParam(XYMobileShakeActivity.this, "isMobileShakeActivity", false);
            StringUtils.isMobileShakeActivity = false;
        }
        finish();
    }
}
