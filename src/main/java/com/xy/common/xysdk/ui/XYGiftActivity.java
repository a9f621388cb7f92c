/*
 * Shows the gift list dialog. onCreate binds the views, then initDatas styles them from the theme
 * and orientation and calls setListeners, which wires the close and help controls and finally
 * calls loadGiftList. loadGiftList and harvestGift each build a parameter string from the user in
 * XYSdkPresenter.userInfo. They pass it with an endpoint through StringUtils.AESencryption to get
 * the request URL, and on success they decrypt the result and parse it with Gson. Gift rows reach
 * this activity through MessageDispatcher: onMessage gets a serialized gift and, by its status,
 * claims it, copies its code or opens a link, and a successful claim reloads the list.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.data.Adapter.GiftBagAdapter;
import com.xy.common.xysdk.data.GetCdk;
import com.xy.common.xysdk.data.GiftBeanNew;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.xy.common.xysdk.util.MessageDispatcher;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.SdkConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换列表页面
 */
public class XYGiftActivity extends BaseControlActivity implements MessageDispatcher.MessageCallback {
    private Button backButton;
    private RelativeLayout backgroundLayout;
    private RelativeLayout dialogLayout;
    private Context context;
    private ImageView closeButton;
    private TextView helpLabel;
    private ListView giftListView;
    /**
     * Replaced as a whole by each successful list load whose giftList is non-null; a new adapter
     * is built over it each time.
     */
    private List<GiftBeanNew.Gift> giftItems = new ArrayList<>();
    private TextView helpTextView;

    @Override
    public void initDatas() {
        String res;
        // res stays empty only for a "liuyan" theme in portrait; every other case uses the big
        // dialog background image.
        if (SdkConfig.themeDir.contains("liuyan") && !SdkDialogs.isLandscape(this)) {
            res = "";
        } else {
            res = "xyyou2_bigdialogbackground.png";
        }
        // For a "liuyan" theme in landscape the dialog gets a fixed 450 by 370 size and a
        // transparent backing shape; all other cases use the theme's big dialog size and
        // backgroundColor.
        if (SdkConfig.themeDir.contains("liuyan") && SdkDialogs.isLandscape(this)) {
            ViewDecorUtils.setSizeAndBackground(this, dialogLayout, 450, 370, res);
            backgroundLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewDecorUtils.setSizeAndBackground(this, dialogLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, res);
            backgroundLayout.setBackground(ViewDecorUtils.createSquareDrawable(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        ViewDecorUtils.applyTextColors(backButton, XYTheme.loginTipSize, XYTheme.primaryColor);
        closeButton.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        ViewDecorUtils.applyTextColors(helpLabel, XYTheme.giftSize, XYTheme.secondaryColor);
        // setListeners ends by calling loadGiftList, so this call also starts the first network
        // request.
        setListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_activity_xygift");
        setContentView(layoutId);
        // onMessage below receives dispatched messages only while this registration is in place;
        // onDestroy removes it.
        MessageDispatcher.getInstance().setCallback(this);
        context = this;
        backButton = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_lefttitle_head"));
        dialogLayout = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_lly_xygift_bg"));
        backgroundLayout = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xyyou_rl_xygift_bg"));
        closeButton = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_iv_close"));
        helpLabel = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_gif_lsit_help"));
        helpTextView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_gif_lsit_help_text"));
        giftListView = findViewById(ResourceHelper.getResourceIdByContext(this, "id", "xy_lv_list"));
        // initDatas runs last because it styles the views found above and attaches listeners to
        // them; called earlier, it would dereference null fields.
        initDatas();
    }

    @Override
    protected void onDestroy() {
        MessageDispatcher.getInstance().clearCallback(this);
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch-down that reaches the activity, because no child view consumed it, hides
        // the help text; that event returns false and every other action returns true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            helpTextView.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipServiceCenter.getInstance().fetchGiftCdkTip(XYGiftActivity.this);
                XYGiftActivity.this.finish();
            }
        });
        helpLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the help label toggles the help text between VISIBLE and GONE, and a
                // touch-down elsewhere hides it through onTouchEvent.
                if (helpTextView.getVisibility() == View.VISIBLE) {
                    helpTextView.setVisibility(View.GONE);
                } else {
                    helpTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Loading here runs once per onCreate, after both listeners are set; harvestGift calls
        // loadGiftList again to refresh the rows.
        loadGiftList();
    }

    public void loadGiftList() {
        // Fields are joined as key=value pairs with '&' in a fixed order, and values are appended
        // as they are, so a null token or id becomes the text "null". XYSdkPresenter.userInfo must
        // be non-null here.
        StringBuilder totalStr = new StringBuilder();
        totalStr.append("bd_vid=" + StringUtils.bdVid);
        totalStr.append("&design_id=" + StringUtils.designId);
        totalStr.append("&token=" + XYSdkPresenter.userInfo.token);
        totalStr.append("&uid=" + XYSdkPresenter.userInfo.id);
        totalStr.append("&membershipLevel=" + VipServiceCenter.getInstance().membershipLevel);

        // The string that AESencryption returns for these parameters and the giftList endpoint is
        // used directly as the GET URL.
        String encode = StringUtils.AESencryption(context, totalStr, "https://www.gamesdk.example/sdkv3/profile/giftList");

        Soul.get(encode).execute(
                new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, context) {
                    @Override
                    public void onError(Response<XYCommonResp<EncryptedData>> response) {
                        super.onError(response);
                        Log.e("xysdk", "get getCServiceInfo is onError ");
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> resp = response.body();
                        // On success, result carries the data and its key; the decrypted text is
                        // GiftBeanNew JSON.
                        if (response.body().isSuccess()) {
                            EncryptedData encryptedData = resp.result;
                            String s = StringUtils.AESdecrypt(encryptedData.data, encryptedData.key);
                            Gson gson = new Gson();
                            GiftBeanNew gift = gson.fromJson(s, GiftBeanNew.class);
                            List<GiftBeanNew.Gift> giftList = gift.giftList;
                            // A null giftList leaves the previous items, adapter and help text
                            // untouched. A non-null list, even an empty one, replaces the adapter,
                            // while the help text changes only when cdk_tips is non-empty.
                            if (giftList != null) {
                                giftItems = giftList;
                                if (!TextUtils.isEmpty(gift.cdk_tips)) {
                                    helpTextView.setText(gift.cdk_tips);
                                }
                                GiftBagAdapter adapter = new GiftBagAdapter(XYGiftActivity.this, giftItems, 0);
                                giftListView.setAdapter(adapter);
                            }

                        } else {
                            // The server's message is shown as a toast, and the list keeps
                            // whatever it showed before.
                            ToastUtils.show(context, resp.msg, 2);
                            Log.e("xysdk", "get getCServiceInfo is fail :" + resp.msg);

                        }
                    }
                });
    }

    public void harvestGift(GiftBeanNew.Gift loginData, String harvestLocation) {
        // sid falls back to the empty string when the gift has none, so the request always carries
        // a sid key; the other gift fields are appended without checks.
        String sid = "";
        if (!TextUtils.isEmpty(loginData.sid)) {
            sid = loginData.sid;
        }
        StringBuilder totalStr = new StringBuilder();
        totalStr.append("bd_vid=" + StringUtils.bdVid);
        totalStr.append("&design_id=" + StringUtils.designId);
        totalStr.append("&token=" + XYSdkPresenter.userInfo.token);
        totalStr.append("&uid=" + XYSdkPresenter.userInfo.id);
        totalStr.append("&giftId=" + loginData.giftId);
        totalStr.append("&harvestLocation=" + harvestLocation);
        totalStr.append("&giftStatus=" + loginData.giftStatus);
        totalStr.append("&sid=" + sid);
        totalStr.append("&giftType=" + loginData.gift_type);

        String encode = StringUtils.AESencryption(context, totalStr, "https://www.gamesdk.example/sdkv3/profile/harvestGift");


        Soul.get(encode).execute(
                new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {
                }, context) {
                    @Override
                    public void onError(Response<XYCommonResp<EncryptedData>> response) {
                        super.onError(response);
                        Log.e("xysdk", "XYGiftActivity getHarvestGift is onError ");
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                        XYCommonResp<EncryptedData> resp = response.body();
                        if (response.body().isSuccess()) {
                            EncryptedData encryptedData = resp.result;
                            String s = StringUtils.AESdecrypt(encryptedData.data, encryptedData.key);
                            LogUtil2.logDebug("XYGiftActivity getHarvestGift:" + s);

                            Gson gson = new Gson();
                            GetCdk gift = gson.fromJson(s, GetCdk.class);
                            // The list is reloaded right after a successful claim so the rows show
                            // the new status. The server message is shown whether or not a code
                            // came back.
                            loadGiftList();
                            ToastUtils.show(context, resp.msg, 3);
                            // Only a non-empty cdk is copied to the clipboard; when the gift's
                            // gift_type is "7", the shared StringUtils.tips flag is also cleared.
                            if (!TextUtils.isEmpty(gift.cdk)) {
                                StringUtils.copyText(gift.cdk, context);
                                if (loginData.gift_type.equals("7")) {
                                    StringUtils.tips = false;
                                }
                            }
                        } else {
                            ToastUtils.show(context, resp.msg, 2);
                            Log.e("xysdk", "XYGiftActivity getHarvestGift is fail ");

                        }
                    }
                });
    }

    @Override
    public void onMessage(Message message) {
        // Only messages with what == 0 are handled; the Bundle must hold a GiftBeanNew.Gift under
        // "gift" whose giftStatus is non-null.
        if (message.what == 0) {
            Bundle bundle = message.getData();
            GiftBeanNew.Gift loginData = (GiftBeanNew.Gift) bundle.getSerializable("gift");
            // Status "1" claims the gift with harvest location "2", status "2" copies its giftCode
            // with a confirmation text, and status "3" opens wchat_link from the SDK settings; any
            // other status is ignored.
            if (loginData.giftStatus.equals("1")) {
                harvestGift(loginData, "2");
            } else if (loginData.giftStatus.equals("2")) {
                StringUtils.copyText(loginData.giftCode, context, "复制成功，进入游戏兑换~");
            } else if (loginData.giftStatus.equals("3")) {
                StringUtils.viewpageLoadUrl(XYSdkPresenter.getSettings(this).wchat_link);

            }

        }
    }
}
