/*
 * Shows a claimed gift's title and code, taken from the "title" and "cdk" intent extras, and lets
 * the user copy the code. Closing advances VipServiceCenter's shared currentPosition through the
 * gift sequence. The back button does nothing.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceHelper;

public class XYVIPServiceGetSuccessActivity extends BaseControlActivity {
    TextView nameView, giftCodeView;
    ImageView closeIcon;
    Button copyButton;
    private String title, cdk;

    private void populateViews() {
        nameView.setText(title);
        nameView.setText(title);
        giftCodeView.setText(cdk);
    }

    /**
     * Unlike the birthday screen, this one always hands the next gift to showVipType and finishes
     * in both branches. For example, with two gifts and position 0, the position becomes 1 and
     * gift 1 is shown; from position 1 it becomes 2, and the position resets to 0.
     */
    public void showNextGift() {
        VipServiceCenter.getInstance().currentPosition++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentPosition) {
            LoginGift.MLoginGift temp = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
            VipServiceCenter.getInstance().showVipType(temp.id, XYVIPServiceGetSuccessActivity.this, true);
            finish();
        } else {
            finish();
            VipServiceCenter.getInstance().currentPosition = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_x_y_v_i_p_service_get_success"));
        copyButton = (Button) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "bt_copy_gift_code"));
        closeIcon = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_holiday_close"));
        nameView = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_get_success_name"));
        giftCodeView = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_get_success_gift_code"));
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        cdk = intent.getStringExtra("cdk");
        String id = intent.getStringExtra("id");
        populateViews();
        setListeners();
    }

    @Override
    public void setListeners() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the code from the intent, with the given confirmation text.
                StringUtils.copyText(cdk, XYVIPServiceGetSuccessActivity.this, "礼包已复制");
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNextGift();
            }
        });
    }

    /**
     * Left empty so the back button cannot skip the sequence.
     */
    @Override
    public void onBackPressed() {
    }
}
