/*
 * Shows one gift popup taken from the shared VipServiceCenter gift queue, and moves through that
 * queue as the user closes the popup or acts on it. onCreate binds the views and takes the gift at
 * the shared currentPosition. refreshViews then picks which button group is visible, and
 * setListeners wires each button to VipServiceCenter calls. Gift id "6" without a membership level
 * gets a get-VIP group. Every other case gets a single claim button. showNextGift advances the
 * shared position counter and hands the next gift to showVipType. When the list runs out, it
 * finishes and resets the counter to 0.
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

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;

public class XYVIPServiceHolidyActivity extends BaseControlActivity {
    TextView agreeButton;
    TextView disagreeButton;
    TextView getGiftButton;
    RelativeLayout closeLayout;
    ImageView giftIcon;
    TextView titleText;
    /**
     * Set only once, in onCreate, and never reassigned in this class. Moving to another gift
     * therefore goes through showVipType rather than refreshing this instance.
     */
    LoginGift.MLoginGift currentGift;
    LinearLayout buttonLayout;
    LinearLayout getVipLayout;
    TextView getVipButton;
    TextView atVipButton;

    private void refreshViews() {
        titleText.setText("恭喜获得" + currentGift.title);
        // When the shared bitmap is null, the layout's default image stays in place.
        if (VipServiceCenter.getInstance().giftBitmap != null) {
            giftIcon.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }
        // equals is called on currentGift.id, so the id must be non-null. For example, id "6" with
        // an empty membershipLevel shows getVipLayout, while id "6" with any non-empty level falls
        // to the claim button. buttonLayout is hidden in both branches, and only atVipButton makes
        // it visible.
        if(currentGift.id.equals("6") && TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)){
            getVipLayout.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.GONE);
        }else{
            buttonLayout.setVisibility(View.GONE);
            getVipLayout.setVisibility(View.GONE);
            getGiftButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty so the back key does nothing. The user leaves only through the close layout or
     * the gift flow that ends in showNextGift.
     */
    @Override
    public void onBackPressed() {
        //重写返回键点击事件
    }

    @Override
    public void setListeners() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast only tells the user where the reward went and claims nothing itself.
                // The popup advances whether or not the toast is shown.
                if(currentGift.id.equals("6") && !TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)){
                    Log.e("xysdk","XYVIPServiceHolidyActivity get vip is success ");
                    ToastUtils.show(XYVIPServiceHolidyActivity.this,"奖励已放入悬浮球-礼包", 3);
                }
                showNextGift();

            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil2.logError("XYVIPServiceHolidyActivity xyyou_service_agree2 viewpageLoadUrl: " + currentGift.jumpUrl);
                // Opens the gift's jumpUrl without advancing, so the popup stays on the same gift
                // afterwards.
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceHolidyActivity.this, currentGift.jumpUrl);

            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the membership level again before claiming, because the user may have
                // just joined in the browser. The two trailing flags are passed through to
                // fetchMembershipLevel as they are.
                VipServiceCenter.getInstance().fetchMembershipLevel(XYVIPServiceHolidyActivity.this, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                            Log.e("xysdk","XYVIPServiceHolidyActivity get vip is success ");
                            // This path does not call showNextGift here. Advancing after a claim
                            // is left to harvestGift.
                            VipServiceCenter.getInstance().harvestGift(XYVIPServiceHolidyActivity.this,currentGift,"2",true);

                        } else {
                            ToastUtils.show(XYVIPServiceHolidyActivity.this, "会员状态更新中，请稍后至 悬浮球-礼包 领取",1);
                            showNextGift();
                        }

                    }

                    @Override
                    public void onError(int code, String res) {
                        ToastUtils.show(XYVIPServiceHolidyActivity.this, res,1);
                        // A failed fetch shows the returned message and still moves on, so the
                        // user is not stuck on this gift.
                        showNextGift();
                    }
                }, false, true);
            }
        });

        getGiftButton.setOnClickListener(new View.OnClickListener() {//领取按钮在礼包id为6且未开通会员的情况下隐藏
            @Override
            public void onClick(View view) {
                Log.e("xysdk","tv_vipservice_holiday_get_gift get vip gift ");
                VipServiceCenter.getInstance().harvestGift(XYVIPServiceHolidyActivity.this,currentGift,"2",true);
            }
        });

        getVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk","tv_vipservice_holiday_get_gift get vip gift ");
                // Only a successful dialog result advances. onError is empty, so the popup stays
                // on the current gift.
                VipServiceCenter.getInstance().showConfirmCloseDialog(XYVIPServiceHolidyActivity.this, currentGift.id, new ResultCallback() {

                    @Override
                    public void onSuccess(String result) {
                        showNextGift();
                    }

                    @Override
                    public void onError(int code, String res) {

                    }
                });
            }
        });

        atVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk","tv_vipservice_holiday_get_gift get vip gift ");
                LogUtil2.logError("XYVIPServiceHolidyActivity xyyou_holiday_at_vip viewpageLoadUrl: " + currentGift.jumpUrl);
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceHolidyActivity.this, currentGift.jumpUrl);
                // Swaps the get-VIP group for buttonLayout. After returning from the browser, the
                // user can press agree to re-check membership and claim.
                getVipLayout.setVisibility(View.GONE);
                getGiftButton.setVisibility(View.GONE);
                buttonLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Advances first, then checks bounds. With three gifts and position 0, the position becomes 1
     * and gift[1] goes to showVipType. From position 2 it becomes 3, and since 3 > 3 is false the
     * popup finishes and the position returns to 0 for the next run.
     */
    public  void showNextGift(){
        VipServiceCenter.getInstance().currentPosition++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentPosition) {
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
            VipServiceCenter.getInstance().showVipType(gift.id,XYVIPServiceHolidyActivity.this,true);
        } else {
            finish();
            VipServiceCenter.getInstance().currentPosition = 0;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "layout",
                "activity_x_y_v_i_p_service_holidy"));
        giftIcon = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "iv_holiday_gift_icon"));
        closeLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "rl_holiday_close"));
        titleText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "tv_service_holiday_name"));
        agreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "xyyou_holiday_agree"));
        disagreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "xyyou_holiday_disagree"));
        atVipButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "xyyou_holiday_at_vip"));
        getVipButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "xyyou_holiday_get_vip"));
        buttonLayout = (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "ll_sevice_bt"));
        getVipLayout = (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "ll_sevice_get_vip"));
        getGiftButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceHolidyActivity.this, "id", "tv_vipservice_holiday_get_gift"));
        // Throws IndexOutOfBoundsException if giftList is empty or currentPosition is past its
        // end. The shared list and position must be filled before this activity starts.
        currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
        refreshViews();
        setListeners();
    }
}
