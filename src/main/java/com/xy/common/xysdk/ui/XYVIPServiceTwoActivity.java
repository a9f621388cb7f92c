/*
 * Shows a customer-service screen whose phone, help and optional extra-service rows are filled
 * from a list fetched from the server when the activity starts. onCreate looks up the views,
 * styles them with applyTheme, attaches click handlers with setListeners, then calls restartApp,
 * which sends an encrypted GET request and, on success, decrypts the reply and passes its list to
 * updateServiceViews. The three item fields stay null until that reply arrives, so every click
 * handler that reads one checks it first. The call button opens a confirmation dialog that hands
 * the number to the system dialer.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.CServiceListBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen built on BaseControlActivity that lists support contacts by position in the server list
 * rather than by any type field.
 */
public class XYVIPServiceTwoActivity extends BaseControlActivity {

    private RelativeLayout wxServiceLayout, userCenterLayout, userCenterBackground;
    private TextView titleText, openWxButton, helpButton, servicePhoneText, serviceAtText, vipText, callPhoneButton;
    private ImageView backButton, closeButton;
    /**
     * Replaced by the server's list in restartApp; starts empty so updateServiceViews does nothing
     * before a reply arrives.
     */
    private List<CServiceListBean.Displaylist> serviceList = new ArrayList<>();
    /**
     * Set only by updateServiceViews: index 0 is the phone entry, 1 the help entry and 2 the
     * extra-service entry; all are null until a list of size 2 or 3 has been applied.
     */
    CServiceListBean.Displaylist wxServiceItem, helpServiceItem, phoneServiceItem;

    /**
     * Styles the dialog from the static XYTheme values and SdkConfig.themeDir; it must run after
     * onCreate has found the views, since it reads every view field.
     */
    private void applyTheme(){

        backButton.setImageBitmap(SdkConfig.loadBitmap(this, "xyyou2_gray_back.png"));
        backButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.GONE);
        // A themeDir containing "liuyan" in portrait gets an empty background image name; every
        // other case uses the big dialog background image.
        String user = "";
        if(SdkConfig.themeDir.contains("liuyan")){
            if(!SdkDialogs.isLandscape(this)){
                user = "";
            }else{
                user = "xyyou2_bigdialogbackground.png";
            }
        }else{
            user = "xyyou2_bigdialogbackground.png";
        }
        // The liuyan landscape case uses a fixed 450 by 370 size and a transparent inner
        // background instead of the theme's size and background colour.
        if(SdkConfig.themeDir.contains("liuyan")&&SdkDialogs.isLandscape(this)){
            ViewDecorUtils.setSizeAndBackground(this, userCenterLayout, 450,370,user);
            userCenterBackground.setBackground(ViewDecorUtils.createSquareDrawable(this, userCenterBackground, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,XYTheme.UIRadius));
        }else{
            ViewDecorUtils.setSizeAndBackground(this,userCenterLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,user);
            userCenterBackground.setBackground(ViewDecorUtils.createSquareDrawable(this, userCenterBackground, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        titleText.setText("客服");
        ViewDecorUtils.applyTextColors(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewDecorUtils.applyTextColors(servicePhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(serviceAtText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(vipText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewDecorUtils.applyTextColors(callPhoneButton,  XYTheme.buttonSize, XYTheme.buttonColor);
        // Width and height of 0 are passed for the buttons here, unlike the full UIWidth and
        // UIHeight used for the inner background.
        callPhoneButton.setBackground(ViewDecorUtils.createSquareDrawable(this, callPhoneButton, 0, 0, XYTheme.mainColor, XYTheme.inputRadius));
        ViewDecorUtils.applyTextColors(helpButton,  XYTheme.buttonSize, XYTheme.buttonColor);
        helpButton.setBackground(ViewDecorUtils.createSquareDrawable(this, helpButton, 0, 0, XYTheme.mainColor, XYTheme.inputRadius));
        ViewDecorUtils.applyTextColors(openWxButton,  XYTheme.buttonSize, XYTheme.buttonColor);
        openWxButton.setBackground(ViewDecorUtils.createSquareDrawable(this, openWxButton,  0, 0, XYTheme.mainColor, XYTheme.inputRadius));

    }

    /**
     * Builds the call confirmation dialog; the content view is set after show(), so the custom
     * layout replaces the default AlertDialog content, and the two buttons are then found in the
     * dialog's window.
     */
    private void showCallDialog(){
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setContentView(ResourceHelper.getResourceIdByContext(this, "layout", "xyyou_dialog_phone"));
        TextView goButton = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_tv_ok_dialog"));
        TextView cancelButton = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_tv_cancel_dialog"));
        // Relies on the call button's handler having already checked that phoneServiceItem and its
        // details are present.
        String phone = phoneServiceItem.details;
        // The label shows details without its first six characters, while the dial intent below
        // uses the whole string.
        goButton.setText("呼叫 "+phone.substring(6, phone.length()));
        //隐藏导航栏
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // The listener captures the final dialog so it can hide the bars again each time the
        // system shows them.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                //系统栏重新出现时再次隐藏
                int uiOptions = 5894;
                // A different flag value is used below KitKat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    uiOptions = 1799;
                }
                dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call; NEW_TASK is set on the intent before it is started.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneServiceItem.details));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }
    /**
     * Binds the fetched list to the rows by position: with 2 entries the extra-service row is
     * hidden, with 3 it is shown and filled from index 2. Any other size leaves both the views and
     * the item fields as they were, so a list of 1 or 4 entries changes nothing on screen.
     */
    public void updateServiceViews() {
        if (serviceList.size() == 2) {
            phoneServiceItem = serviceList.get(0);
            helpServiceItem = serviceList.get(1);
            servicePhoneText.setText(phoneServiceItem.title);
            serviceAtText.setText(helpServiceItem.title);
            callPhoneButton.setText(phoneServiceItem.btnTitle);
            helpButton.setText(helpServiceItem.btnTitle);
            wxServiceLayout.setVisibility(View.GONE);
        } else if (serviceList.size() == 3) {
            phoneServiceItem = serviceList.get(0);
            helpServiceItem = serviceList.get(1);
            wxServiceItem = serviceList.get(2);
            servicePhoneText.setText(phoneServiceItem.title);
            serviceAtText.setText(helpServiceItem.title);
            vipText.setText(wxServiceItem.title);
            callPhoneButton.setText(phoneServiceItem.btnTitle);
            helpButton.setText(helpServiceItem.btnTitle);
            openWxButton.setText(wxServiceItem.btnTitle);
            wxServiceLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * The views must be found before applyTheme and setListeners use them, and the request is sent
     * last, so its reply can only update views that already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getResourceIdByContext(this,"layout", "activity_service_two"));
        userCenterLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_usercenter"));
        userCenterBackground = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_rl_usercenter_bg"));
        wxServiceLayout = (RelativeLayout) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "rl_serivce_wx"));
        titleText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_tv_title"));
        openWxButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "tv_open_wx"));
        helpButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "tv_get_help"));
        servicePhoneText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "tv_service_phone"));
        serviceAtText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_service_at"));
        vipText = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_servic_vip"));
        callPhoneButton = (TextView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "tv_call_phone"));
        backButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this, "id", "iv_query_back"));
        closeButton = (ImageView) findViewById(ResourceHelper.getResourceIdByContext(this,"id", "xyyou_iv_close"));

        applyTheme();
        setListeners();
        // Despite its name, this sends the request for the service list that fills the rows.
        restartApp(this);
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both the missing item and the empty details show the same toast, so the user gets one
        // message either way and the log tells the two cases apart.
        callPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneServiceItem == null) {
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone is null ");
                    ToastUtils.show(XYVIPServiceTwoActivity.this, "未获取到客服电话！", 2);
                    return;
                }
                if (TextUtils.isEmpty(phoneServiceItem.details)) {
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone.details is null ");
                    ToastUtils.show(XYVIPServiceTwoActivity.this, "未获取到客服电话！", 2);
                } else {
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone : "+phoneServiceItem.details);
                    XYVIPServiceTwoActivity.this.showCallDialog();
                }
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button does not read helpServiceItem; the action is handed to
                // XYLoginCenter.
                XYLoginCenter.instance().getHelpService(XYVIPServiceTwoActivity.this);
            }
        });

        openWxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers both a reply that has not arrived and a 2-entry list, in
                // which no extra-service item is set.
                if (wxServiceItem == null) {
                    Log.e("xysdk", "XYVIPServiceTwoActivity openWX is null ");
                    ToastUtils.show(XYVIPServiceTwoActivity.this, "未获取到示例专属客服！", 2);
                } else {
                    if (TextUtils.isEmpty(wxServiceItem.details)) {
                        ToastUtils.show(XYVIPServiceTwoActivity.this, "未获取到示例专属客服！", 2);
                        Log.e("xysdk", "XYVIPServiceTwoActivity openWX.details is null ");
                    } else {
                        // The extra-service entry's details string is opened in a browser through
                        // VipServiceCenter.
                        VipServiceCenter.getInstance().openUrlInBrowser(XYVIPServiceTwoActivity.this, wxServiceItem.details);
                    }
                }
            }
        });
    }

    /**
     * Builds a query string from static ad, design, user and membership values, passes it with the
     * endpoint to AESencryption, and sends a GET to the string that call returns; the reply is
     * handled in the callback.
     */
    public void restartApp(final Context context) {
        String data = "bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.designId + "&token=" + XYSdkPresenter.userInfo.token+"&uid="+XYSdkPresenter.userInfo.id+"&membershipLevel="+VipServiceCenter.getInstance().membershipLevel;
        String str = StringUtils.AESencryption(context, data, "https://www.sdk.example/sdkv3/profile/CServiceList");
        // The TypeToken keeps the generic response type so the JSON callback can parse the body
        // into XYCommonResp holding EncryptedData.
        Soul.get(str).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>() {}, context) {

            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                // Failure only calls the parent handler and logs, so the screen keeps its layout
                // defaults and the buttons show their "not found" toasts.
                super.onError(response);
                Log.e("xysdk", "get getCServiceInfo is onError ");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp result = response.body();
                Gson gson = new Gson();
                // A reply whose isSuccess is false shows the server's msg as a toast and leaves
                // the list unchanged.
                if (response.body().isSuccess()) {
                    EncryptedData data = (EncryptedData) result.result;

                    // The payload is decrypted with the key sent alongside it.
                    String json = StringUtils.AESdecrypt(data.data, data.key);
                    CServiceListBean serviceListBean = gson.fromJson(json, CServiceListBean.class);
                    List<CServiceListBean.Displaylist> displayList = serviceListBean.list;
                    // A null list keeps the previous list and views; a non-null one replaces
                    // serviceList whole and re-binds the rows.
                    if (displayList != null) {
                        serviceList = displayList;
                        updateServiceViews();
                    }
                } else {
                    ToastUtils.show(context, result.msg, 2);
                    Log.e("xysdk", "get getCServiceInfo is fail ");
                }
            }
        });
    }
}
