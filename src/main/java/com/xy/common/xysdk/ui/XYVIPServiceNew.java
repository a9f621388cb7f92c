/*
 * Shows a service popup with two link images, a close button, and a check row whose state is saved
 * when the popup closes. The launching intent's "code" extra, defaulting to 0, controls two
 * things. A code of 3 hides the check row, and only a code of 0 makes closing request the login
 * gift list. The check state lives in checkIcon's view tag as a Boolean. setupViews sets it to
 * false before any click handler can read it.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SharedPrefHelper;
import com.xy.common.xysdk.util.StringUtils;

public class XYVIPServiceNew extends Activity {
    ImageView wechatButton;
    ImageView wechatMoreButton;
    ImageView closeButton;
    RelativeLayout vipClickLayout;
    ImageView checkIcon;

    /**
     * Read from the intent in onCreate and fixed afterwards. It is 0 when the extra is absent.
     */
    int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "layout",
                "activity_v_i_p_service"));
        wechatMoreButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "iv_get_gift"));
        wechatButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "iv_about_vipservice"));
        closeButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "iv_vip_close"));
        RelativeLayout layout = findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "rl_vip_center"));
        vipClickLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "xyyou_lly_vip_click"));
        checkIcon = findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceNew.this, "id", "xy_iv_vip_check"));
        Intent intent = getIntent();
        code = intent.getIntExtra("code", 0);

        setupViews();
    }

    private void setupViews() {
        // The click handlers unbox getTag() as a Boolean, so the tag must be set here. A null tag
        // would throw NullPointerException on unboxing.
        checkIcon.setTag(false);
        checkIcon.setImageResource(ResourceHelper.getResourceIdByContext((Context) this, "drawable",
                "xyyou3_vip_vx_unchecked"));

        if (code == 3) {
            vipClickLayout.setVisibility(View.GONE);
        } else {
            vipClickLayout.setVisibility(View.VISIBLE);
        }

        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link from settings is loaded without an emptiness check, unlike the second
                // link below.
                StringUtils.viewpageLoadUrl(XYSdkPresenter.getSettings(XYVIPServiceNew.this).wchat_link);
            }
        });


        wechatMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty wchat_more_link shows a toast instead of loading a page.
                if (TextUtils.isEmpty(XYSdkPresenter.getSettings(XYVIPServiceNew.this).wchat_more_link)) {
                    ToastUtils.show(XYVIPServiceNew.this, "敬请期待~", 1);
                } else {
                    StringUtils.viewpageLoadUrl(XYSdkPresenter.getSettings(XYVIPServiceNew.this).wchat_more_link);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved before finish so the choice is stored even though the activity is closing.
                saveCheckState();

                if (code == 0) {
                    // Runs only when the launch code is 0. A null callback is passed, so nothing
                    // here waits for the result.
                    VipServiceCenter.getInstance().fetchLoginGiftList(XYVIPServiceNew.this, null);
                }

                finish();
            }
        });
        vipClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image and tag are flipped together, keeping the tag in step with the drawable
                // that is shown.
                if ((Boolean) checkIcon.getTag()) {
                    checkIcon.setImageResource(ResourceHelper.getResourceIdByContext((Context) XYVIPServiceNew.this, "drawable",
                            "xyyou3_vip_vx_unchecked"));
                    checkIcon.setTag(false);
                } else {
                    checkIcon.setImageResource(ResourceHelper.getResourceIdByContext((Context) XYVIPServiceNew.this, "drawable",
                            "xyyou3_vip_vx_checked"));
                    checkIcon.setTag(true);
                }
            }
        });
    }

    /**
     * Writes only when the box is checked. An unchecked close leaves any earlier stored value
     * untouched. The key is "isShowWXKefu" joined with XYSdkPresenter.userInfo.id, so userInfo
     * must be non-null.
     */
    private void saveCheckState() {
        boolean isShow = (boolean) checkIcon.getTag();
        if (isShow) {
            LogUtil2.logError("vip close isShow:" + isShow);
            // Converts milliseconds to whole minutes. For example, 1,700,000,000,000 ms becomes
            // 1,700,000,000 s, then 28,333,333 min, which fits in an int. parseInt would throw if
            // the minute count ever exceeded the int range.
            int currentTime = Integer.parseInt(String.valueOf(System.currentTimeMillis() / 1000 / 60));//现在时间的分钟数
            SharedPrefHelper.setParam(XYVIPServiceNew.this, "isShowWXKefu" + XYSdkPresenter.userInfo.id, currentTime);
        }
    }
}
