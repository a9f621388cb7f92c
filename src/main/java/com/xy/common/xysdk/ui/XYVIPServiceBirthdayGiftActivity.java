/*
 * Shows the VIP birthday gift step of a gift sequence held in the VipServiceCenter singleton:
 * giftList, currentPosition, membershipLevel and giftBitmap. onCreate takes the gift at
 * currentPosition, refreshButtons chooses the button row from membershipLevel, and setListeners
 * wires the actions. showNextGift moves through the sequence: a next gift with id "5" reuses this
 * screen, any other id goes to showVipType, and past the end the activity finishes and the
 * position resets to 0. The back button does nothing.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.ResourceHelper;

public class XYVIPServiceBirthdayGiftActivity extends BaseControlActivity {
    TextView disagreeButton, agreeButton, getGiftButton, disagree2Button, agree2Button;
    /**
     * Starts as giftList[currentPosition] and is replaced in place when the next gift has id "5".
     * The listeners read it at click time, so they always use the current gift.
     */
    LoginGift.MLoginGift gift;
    LinearLayout buttonLayout, buttonLayout2;
    RelativeLayout closeLayout;
    ImageView giftImage;

    /**
     * An empty membershipLevel shows the agree/disagree row; a non-empty one shows only the claim
     * button. The second row is always hidden, and the image changes only when giftBitmap is
     * non-null.
     */
    private void refreshButtons() {
        buttonLayout2.setVisibility(View.GONE);
        if (VipServiceCenter.getInstance().giftBitmap!=null) {
            giftImage.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }
        if (TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            buttonLayout.setVisibility(View.VISIBLE);
            getGiftButton.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position is incremented before the bounds check. For example, with three gifts and
     * position 2, it becomes 3, 3 > 3 is false, so the screen finishes and the position returns to
     * 0.
     */
    public void showNextGift() {
        VipServiceCenter.getInstance().currentPosition++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentPosition) {
            LoginGift.MLoginGift temp = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
            if (temp.id.equals("5")) {
                this.gift = temp;
                refreshButtons();
            } else {
                VipServiceCenter.getInstance().showVipType(temp.id, XYVIPServiceBirthdayGiftActivity.this, true);
            }
        } else {
            finish();
            VipServiceCenter.getInstance().currentPosition = 0;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "activity_x_y_v_i_p_service_gift"));

        giftImage = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_service_gift"));
        closeLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_service_close"));
        disagreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_service_disagree"));
        disagree2Button = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_service_disagree2"));
        agreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_service_agree"));
        agree2Button = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_service_agree2"));
        getGiftButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_vipservice_get_gift"));
        buttonLayout =  (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "ll_sevice_bt"));
        buttonLayout2 =     (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "ll_sevice_bt2"));
        // currentPosition must be a valid index into giftList here; an out-of-range value makes
        // get throw.
        gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
        refreshButtons();
        setListeners();
    }

    @Override
    public void setListeners() {
        // The reward toast appears only when a membership level is known; the sequence advances
        // either way.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                    ToastUtils.show(XYVIPServiceBirthdayGiftActivity.this, "奖励已放入悬浮球-礼包", 3);
                }
                showNextGift();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only onSuccess advances. onError is empty, so a failed confirmation leaves this
                // gift on screen.
                VipServiceCenter.getInstance().showConfirmCloseDialog(XYVIPServiceBirthdayGiftActivity.this, gift.id, new ResultCallback() {
                    @Override
                    public void onSuccess(String message) {
                        showNextGift();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                    }
                });
            }
        });
        // Opens the gift's jumpUrl and swaps the first button row for the second, so the user can
        // reopen the link or check membership.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree onClick");
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceBirthdayGiftActivity.this, gift.jumpUrl);
                buttonLayout2.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
            }
        });
        disagree2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_disagree2 onClick!");
                // An error shows its message and advances. On success, a non-empty level claims
                // the gift with "2"; an empty level shows a later-claim toast and advances.
                VipServiceCenter.getInstance().fetchMembershipLevel(XYVIPServiceBirthdayGiftActivity.this, new ResultCallback() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        ToastUtils.show(XYVIPServiceBirthdayGiftActivity.this, errorMessage, 1);
                        showNextGift();
                    }

                    @Override
                    public void onSuccess(String message) {
                        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                            Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                            VipServiceCenter.getInstance().harvestGift(XYVIPServiceBirthdayGiftActivity.this, gift, "2", true);
                        } else {
                            ToastUtils.show(XYVIPServiceBirthdayGiftActivity.this, "会员状态更新中，请稍后至 悬浮球-礼包 领取", 1);
                            showNextGift();
                        }
                    }
                }, false, true);
            }
        });

        agree2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_service_agree2 viewpageLoadUrl: " + gift.jumpUrl);
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceBirthdayGiftActivity.this, gift.jumpUrl);
            }
        });
        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity xyyou_vipservice_get_gift onClick !");
                VipServiceCenter.getInstance().harvestGift(XYVIPServiceBirthdayGiftActivity.this, gift, "2", true);
            }
        });
    }

    /**
     * Left empty so the back button cannot close this step.
     */
    @Override
    public void onBackPressed() {
    }
}
