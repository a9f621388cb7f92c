/*
 * Shows the user's verified real name and a masked ID number in a themed dialog, read from the
 * global StringUtils.realname and StringUtils.realcard. onCreate binds the views and sizes the
 * dialog from XYTheme and SdkConfig.themeDir. It fills the two value fields only when the values
 * are non-empty, and colours labels and values differently. Closing finishes the dialog and asks
 * XYLoginCenter to show the floating ball over the game activity.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;

public class XYRealNamedActivity extends BaseControlActivity {

    private TextView nameText;
    private TextView idText;
    private TextView titleText;
    private TextView realNameText;
    private TextView idNumberText;
    private ImageView closeButton;
    private RelativeLayout dialogLayout;
    private LinearLayout backgroundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog_identitycard"));
        closeButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_iv_close"));
        dialogLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_realNamed"));
        backgroundLayout = (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "ll_realNamed"));
        nameText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_identitycard_name"));
        idText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_identitycard_id"));
        titleText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_title"));
        realNameText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_realname"));
        idNumberText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_tv_idnumber"));
        // The default background image is dropped only for a "liuyan" theme in portrait.
        String background = "xyyou2_bigdialogbackground.png";

        if (SdkConfig.themeDir.contains("liuyan")&&!SdkDialogs.isLandscape(this)) {
            background = "";
        }

        // A "liuyan" theme in landscape gets a fixed 450 by 370 size with a transparent inner
        // fill; every other case uses the theme's dialog size and background colour.
        if (SdkConfig.themeDir.contains("liuyan")&&SdkDialogs.isLandscape(this)) {
            ViewDecorUtils.setSizeAndBackground(this, dialogLayout, 450, 370, background);
            backgroundLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,XYTheme.UIRadius));
        } else {
            ViewDecorUtils.setSizeAndBackground(this, dialogLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, background);
            backgroundLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor,XYTheme.UIRadius));
        }
        String realName = StringUtils.realname;
        String realCode = StringUtils.realcard;
        // A null or empty name or ID leaves the matching view with its layout text.
        if (!TextUtils.isEmpty(realName)){
            // The name goes through StringUtils.stringName before it is shown.
            nameText.setText(StringUtils.stringName(realName));
        }
        if (!TextUtils.isEmpty(realCode)) {
            // The mask length follows the code length. For an 18-character code, 2 + 14 asterisks
            // + 2 adds up to 18. Any other length gets 11 asterisks, so 2 + 11 + 2 adds up to 15.
            if (realCode.length() == 18) {
                idText.setText(StringUtils.getString(realCode, "**************", 2, 2));
            } else {
                idText.setText(StringUtils.getString(realCode, "***********", 2, 2));
            }
        }


        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes before the floating ball is requested on StringUtils.gameActivity,
                // which must still be set at that point.
                XYRealNamedActivity.this.finish();
                // instance() is called only for its effect before the static showFloatball call;
                // its result is not kept.
                XYLoginCenter.instance();
                XYLoginCenter.showFloatball(StringUtils.gameActivity);
            }
        });
        // Labels use primaryColor and the two value fields secondaryColor, all at loginTipSize.
        ViewDecorUtils.applyTextColors(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewDecorUtils.applyTextColors(realNameText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewDecorUtils.applyTextColors(idNumberText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewDecorUtils.applyTextColors(nameText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(idText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        // The close button shows the gray back image rather than a close icon.
        closeButton.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_gray_back.png"));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
