/*
 * Shows a regression-gift popup from the shared VipServiceCenter gift queue. Without a membership
 * level, refreshViews offers buttonLayout. With a level, it offers the claim text. The agree
 * button opens the gift's jumpUrl and switches to buttonLayout2, where disagreeButton2 re-checks
 * membership and claims, while agreeButton2 reopens the link. When the next gift also has id "4",
 * showNextGift reuses this screen by reassigning currentGift and refreshing. Other ids go to
 * showVipType, and an exhausted list finishes the popup and resets the shared position to 0.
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
import com.xy.common.xysdk.util.ResourceHelper;

public class XYVIPServiceRegressionActivity extends BaseControlActivity {
    TextView agreeButton;
    TextView disagreeButton;
    TextView getGiftText;
    TextView agreeButton2;
    TextView disagreeButton2;
    RelativeLayout closeLayout;
    ImageView regressionImage;
    /**
     * Reassigned in showNextGift whenever the next gift has id "4", so claims and links always use
     * the gift currently shown.
     */
    LoginGift.MLoginGift currentGift;
    LinearLayout buttonLayout;
    LinearLayout buttonLayout2;

    @Override
    public void setListeners() {
        // Enables the claim text each time listeners are wired, which happens once, in onCreate.
        getGiftText.setEnabled(true);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the holiday popup, this toast depends only on a non-empty membership
                // level, not on the gift id. The popup then advances either way.
                if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                    Log.e("xysdk", "XYVIPServiceBirthdayGiftActivity get vip is success ");
                    ToastUtils.show(XYVIPServiceRegressionActivity.this, "奖励已放入悬浮球-礼包", 3);
                }
                showNextGift();
            }
        });
        getGiftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceRegressionActivity get vip is success ");
                claimGift();
            }
        });


        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a successful confirm result advances. onError is empty, so a failure leaves
                // the popup on this gift.
                VipServiceCenter.getInstance().showConfirmCloseDialog(XYVIPServiceRegressionActivity.this, currentGift.id, new ResultCallback() {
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
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceRegressionActivity.this, currentGift.jumpUrl);
                // After opening the link, the first row and claim text are replaced by
                // buttonLayout2. The user can then confirm membership on return.
                buttonLayout2.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                getGiftText.setVisibility(View.GONE);


            }
        });
        disagreeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-fetches the membership level because it may have changed in the browser. With
                // a level the gift is claimed. Without one, or on error, a toast is shown and the
                // queue advances.
                VipServiceCenter.getInstance().fetchMembershipLevel(XYVIPServiceRegressionActivity.this, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
                            Log.e("xysdk", "XYVIPServiceRegressionActivity get vip is success ");
                            claimGift();
                        } else {
                            ToastUtils.show(XYVIPServiceRegressionActivity.this, "会员状态更新中，请稍后至 悬浮球-礼包 领取", 1);
                            showNextGift();
                        }

                    }

                    @Override
                    public void onError(int code, String res) {
                        ToastUtils.show(XYVIPServiceRegressionActivity.this, res, 1);
                        showNextGift();
                    }
                }, false, true);
            }
        });

        agreeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("xysdk", "XYVIPServiceRegressionActivity xyyou_service_agree2 viewpageLoadUrl: " + currentGift.jumpUrl);
                VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceRegressionActivity.this, currentGift.jumpUrl);

            }
        });
    }

    /**
     * Uses the same harvestGift arguments as the holiday popup. It does not advance the queue
     * itself.
     */
    private void claimGift() {
        VipServiceCenter.getInstance().harvestGift(XYVIPServiceRegressionActivity.this, currentGift, "2", true);
    }

    private void refreshViews() {
        // Hidden on every refresh, so a reused screen for a following id "4" gift starts again
        // from the first button row.
        buttonLayout2.setVisibility(View.GONE);
        // The image comes from the shared giftBitmap, not from currentGift. A null bitmap leaves
        // the current image in place.
        if (VipServiceCenter.getInstance().giftBitmap != null) {
            regressionImage.setImageBitmap(VipServiceCenter.getInstance().giftBitmap);
        }
        //会员信息未获取成功
        if (TextUtils.isEmpty(VipServiceCenter.getInstance().membershipLevel)) {
            buttonLayout.setVisibility(View.VISIBLE);
            getGiftText.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.GONE);
            getGiftText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Example with gift ids ["4","4","7"] starting at position 0. The position becomes 1, where id
     * "4" is refreshed in place. Next it becomes 2, where "7" goes to showVipType. Then it becomes
     * 3, which is not below size 3, so the popup finishes and the position resets to 0.
     */
    public void showNextGift() {
        VipServiceCenter.getInstance().currentPosition++;
        if (VipServiceCenter.getInstance().giftList.size() > VipServiceCenter.getInstance().currentPosition) {
            LoginGift.MLoginGift gift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
            //当为回流增益礼包的时候才进行下一步判断，否则交给公共处理
            if (gift.id.equals("4")) {
                currentGift = gift;

                refreshViews();

            } else {
                VipServiceCenter.getInstance().showVipType(gift.id, XYVIPServiceRegressionActivity.this, true);
            }
        } else {
            finish();
            VipServiceCenter.getInstance().currentPosition = 0;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "layout",
                "activity_x_y_v_i_p_service_regression"));
        regressionImage = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "iv_service_regression"));
        closeLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "rl_regression_close"));
        getGiftText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "xyyou_regression_getgift"));
        disagreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "xyyou_service_disagree"));
        disagreeButton2 = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "xyyou_service_disagree2"));
        agreeButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "xyyou_service_agree"));
        agreeButton2 = (TextView) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "xyyou_service_agree2"));
        buttonLayout = (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "ll_sevice_bt"));
        buttonLayout2 = (LinearLayout) findViewById(ResourceHelper.getResourceIdByContext(XYVIPServiceRegressionActivity.this, "id", "ll_sevice_bt2"));
        // Requires the shared list to hold an entry at currentPosition, or get throws
        // IndexOutOfBoundsException. Listeners are wired before the first refresh.
        currentGift = VipServiceCenter.getInstance().giftList.get(VipServiceCenter.getInstance().currentPosition);
        setListeners();
        refreshViews();
    }
}
