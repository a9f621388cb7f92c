/*
 * Keeps one shared object that holds the service settings, membership level and login gift list
 * fetched from the server, and drives the screens that show them. Each request builds a query
 * string and passes it with an endpoint to StringUtils.AESencryption, then sends the result with
 * Soul.get; it decrypts the reply's data with its key and parses it with Gson.
 * fetchMembershipLevel, when called for login, goes on to fetchServiceInfo, which for a sub game
 * may go on to fetchLoginGiftList; that fills giftList and can show the first gift through
 * showVipType. startGiftActivity reads giftList at currentPosition and moves to the next gift when
 * an image fails to download. Other methods show a confirm dialog, turn off gift reminders, claim
 * a gift, open links and set a tip flag.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.EncryptedData;
import com.xy.common.xysdk.Interface.DataCallback;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.SdkConfig;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.data.CServiceInfo;
import com.xy.common.xysdk.data.GetCdk;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtil;
import com.xy.common.xysdk.util.ImageDownloader;
import com.xy.common.xysdk.util.LogUtil2;
import com.xy.common.xysdk.util.ResourceHelper;
import com.xy.common.xysdk.util.SdkDialogs;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewDecorUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its public fields carry state between the asynchronous requests and the activities that read
 * them, so callers reach it through getInstance rather than creating copies.
 */
public class VipServiceCenter {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static VipServiceCenter instance;

    /**
     * Null until a successful fetchServiceInfo replaces it; showFloatingBallIfEnabled and
     * jumpUserCenter return early while it is null.
     */
    public CServiceInfo serviceInfo;
    public boolean enabled;
    /**
     * Starts empty and is replaced by a successful fetchMembershipLevel. fetchLoginGiftList sends
     * this field, while fetchServiceInfo sends the copy kept on XYSdkPresenter.userInfo.
     */
    public String membershipLevel = "";

    private VipServiceCenter(){

    }

    public static VipServiceCenter getInstance(){
        if(instance==null){
            instance = new VipServiceCenter();
        }
        return instance;
    }

    /**
     * Does nothing before service info arrives. When clickFloatingBall is "1" and
     * StringUtils.isShowXYVIPServiceNew is false, it calls getCacheTime with 1, whereas
     * fetchServiceInfo passes 0 in its automatic case. The context is cast to Activity, so it must
     * be one.
     */
    public void showFloatingBallIfEnabled(Context context){
        if(serviceInfo == null)return;
        if( serviceInfo.clickFloatingBall.equals("1") ){
            if(!StringUtils.isShowXYVIPServiceNew){
                XYLoginCenter.instance().getCacheTime((Activity) context,1);
            }
        }
    }


    /**
     * Requests the user's status, stores the level here and on userInfo, stores agestatus, then
     * calls the callback with an empty string. With isLogin true, fetchServiceInfo follows on
     * success, on a failed result and on a network error alike, so loading service info never
     * waits on this request working; the callback itself is called only on success.
     */
    public void fetchMembershipLevel(Context context, ResultCallback callback, boolean isSubGame, boolean isLogin){
        StringBuilder params = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id="+StringUtils.designId)
                .append("&token="+ XYSdkPresenter.userInfo.token).append("&uid="+XYSdkPresenter.userInfo.id);
        // The encrypted string is used directly as the request URL for Soul.get.
        String enSttr = StringUtils.AESencryption( context ,params ,"https://api.vendor.example/sdkv3/profile/getUserStatus");
        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){}, context) {
            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> result = response.body();
                // The body's isSuccess flag picks the branch; transport failures arrive in onError
                // instead.
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString = StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    Gson gson = new Gson();
                    XY2AccountManagement xy2AccountManagement = gson.fromJson(jsonString, XY2AccountManagement.class);
                    membershipLevel = xy2AccountManagement.membershipLevel;
                    Log.e("xysdk","get membershipLevel is success membershipLevel: "+membershipLevel);
                    // The level is copied to userInfo because fetchServiceInfo reads it from there
                    // when it builds its query.
                    XYSdkPresenter.userInfo.membershipLevel  = membershipLevel;
                    StringUtils.agestatus = xy2AccountManagement.agestatus;
                    if(callback!=null)callback.onSuccess("");
                    if(isLogin) {
                        fetchServiceInfo(context, callback, isSubGame);
                    }
                }else{
                    Log.e("xysdk","get membershipLevel is fail :"+result.msg);
                    if(isLogin) {
                        fetchServiceInfo(context, callback, isSubGame);
                    }
                }
            }
            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                // The base callback's error handling runs before the follow-up request is started.
                super.onError(response);
                if(isLogin) {
                    fetchServiceInfo( context , callback, isSubGame);
                }
                Log.e("xysdk","get membershipLevel is onError ");
            }
        });
    }

    /**
     * Index into giftList of the gift being shown. startGiftActivity reads it, its failure path
     * advances it, and it goes back to 0 on a fresh non-empty list or when the list runs out.
     */
    public int currentPosition = 0;
    /**
     * Starts as an empty list and is replaced as a whole by each successful fetchLoginGiftList.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList<>();
    /**
     * Loads the service settings into serviceInfo and derives StringUtils.vipType from them. For a
     * sub game it then calls getCacheTime with 0 when isAutomatic is "1", and loads the login gift
     * list otherwise. A failed result or a network error also fall back to the gift list for a sub
     * game.
     */
    public void fetchServiceInfo(Context context, ResultCallback callback , boolean isSubGame){
        // 请求参数
        StringBuilder params = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id="+StringUtils.designId)
                .append("&token="+ XYSdkPresenter.userInfo.token).append("&uid="+XYSdkPresenter.userInfo.id)
                .append("&membershipLevel="+ XYSdkPresenter.userInfo.membershipLevel)
                .append("&config_id="+ XYSdkPresenter.getSettings(context).config_id);
        String enSttr = StringUtils.AESencryption(context ,params ,"https://api.vendor.example/sdkv3/profile/getCServiceInfo");
        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){},context) {
            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                super.onError(response);
                Log.e("xysdk","get getCServiceInfo is onError ");
                if(isSubGame){
                    fetchLoginGiftList( context , callback);
                }
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> result = response.body();
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString = StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    Gson gson = new Gson();
                    // The parsed object replaces any earlier serviceInfo before it is checked, so
                    // a null parse result clears the previous settings.
                    serviceInfo = gson.fromJson(jsonString, CServiceInfo.class);
                    if(isSubGame){
                        // The null check comes first because Gson can return null for an empty
                        // reply.
                        if (  serviceInfo!=null && serviceInfo.isAutomatic.equals("1")) {
                            XYLoginCenter.instance().getCacheTime((Activity) context,0);
                        }else {
                            fetchLoginGiftList( context , callback );
                        }
                    }

                    // vipType changes only when showType is present. When the settings' is_show_gm
                    // is "0", vipType is "1" whatever showType says. Otherwise showType "0", "1"
                    // and "2" map to "1", "3" and "2"; for example showType "1" gives "3". Any
                    // other showType leaves vipType unchanged.
                    if(serviceInfo!=null&&!TextUtils.isEmpty(serviceInfo.showType)) {
                        Log.e("xysdk", "get getCServiceInfo  success is showTyp: " + serviceInfo.showType);
                        if(XYSdkPresenter.getSettings(context).is_show_gm.equals("0")){
                            StringUtils.vipType = "1";
                        }else {
                            if (serviceInfo.showType.equals("0")) {
                                StringUtils.vipType = "1";
                            } else if (serviceInfo.showType.equals("1")) {
                                StringUtils.vipType = "3";
                            } else if (serviceInfo.showType.equals("2")) {
                                StringUtils.vipType = "2";
                            }
                        }
                    }
                }else{
                    if(isSubGame){
                        fetchLoginGiftList( context , callback );
                    }
                    Log.e("xysdk","get getCServiceInfo is fail :"+result.msg);
                }
            }

        });
    }

    /**
     * Loads the gifts to show after login into giftList. When callback is null and the list is not
     * empty, the first gift is shown at once through showVipType. When a callback is given it is
     * not called here, and the list is only stored for later use.
     */
    public void fetchLoginGiftList(Context context, ResultCallback callback) {
        // 请求参数
        StringBuilder params = new StringBuilder().append("&token="+ XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id).append("&membershipLevel="+ membershipLevel)
                .append("&config_id="+XYSdkPresenter.getSettings(context).config_id);
        String enSttr = StringUtils.AESencryption(context ,params ,"https://api.vendor.example/sdkv3/profile/afterLoginShowList");

        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){},context) {
            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                Log.e("xysdk","get getLoginGift is onError ");
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {

                XYCommonResp<EncryptedData> result = response.body();
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString =StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    LogUtil2.logError("vip getLoginGift "+jsonString);
                    Gson gson = new Gson();
                    LoginGift loginGift = gson.fromJson(jsonString,LoginGift.class);
                    giftList = loginGift.list;
                    int size = giftList.size();
                    LogUtil2.logError("vip getLoginGift giftList.size:"+size);
                    if(size>0) {
                        // The position is reset only for a non-empty list, before the first gift
                        // is shown from it. With an empty list it keeps its previous value.
                        currentPosition = 0;
                        if(callback==null) {
                            LoginGift.MLoginGift gift = giftList.get(0);
                            LogUtil2.logError("vip getLoginGift gift:"+gift.toString());
                            // false keeps the current screen open while the gift screen is
                            // started.
                            showVipType(gift.id,context,false);
                        }
                    }
                }else {
                    Log.e("xysdk", "get getLoginGift is fail "+ result.msg);
                }
            }

        });
    }

    /**
     * Picks the screen for a gift type, and an unknown type opens nothing. Gift screens load the
     * image of giftList at currentPosition, so currentPosition must point at the gift whose id is
     * passed; type "1" does not use the list. With isfinish true, the context activity is finished
     * after the choice has been started.
     */
    public void showVipType(String mode, final Context context, boolean isfinish) {
        //类型  1、公告 2、3、6 节假日礼包 4、回归 5、生日
        LogUtil2.logError("XYVIPServiceCenter is showVipType currentPostion :"+currentPosition);
        if(mode.equals("1")) {
            XYLoginCenter.instance().showPublicCenter((Activity)context);
        }else if(mode.equals("2")||mode.equals("3")||mode.equals("6")){
            startGiftActivity((Activity)context, XYVIPServiceHolidyActivity.class);
        }else if(mode.equals("4")){
            startGiftActivity((Activity)context, XYVIPServiceRegressionActivity.class);
        }else if(mode.equals("5")){
            startGiftActivity((Activity)context, XYVIPServiceBirthdayGiftActivity.class);
        }
        if(isfinish)((Activity)context).finish();
    }



    /**
     * Decoded image of the current gift. It is set just before the gift activity starts and reset
     * to null when a download fails; it is package-private, so classes in this package can reach
     * it.
     */
    Bitmap giftBitmap = null;
    /**
     * Downloads the current gift's image and starts activity c only after the bytes arrive and
     * have been decoded into giftBitmap. A gift with an empty image URL returns without starting
     * anything and without moving on to the next gift.
     */
    public void startGiftActivity(final Activity act, final Class<?> c){
        LoginGift.MLoginGift item = giftList.get(currentPosition);
        if(TextUtils.isEmpty(item.imgUrl))return;
        ImageDownloader.downloadImage(item.imgUrl, new DataCallback() {
            @Override
            public void onData(byte[] data) {
                // decodeByteArray returns null for bytes it cannot decode; the activity is still
                // started in that case.
                giftBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Log.e("xysdk","getVIPServiceType onSuccessBitmap");
                Intent intent = new Intent(act, c);
                act.startActivity(intent);
            }

            @Override
            public void onError(int code, String msg) {
                giftBitmap = null;
                Log.e("xysdk","getVIPServiceType onFail");
                // 图片加载失败时尝试下一个礼包
                currentPosition++;
                if(giftList.size()>currentPosition){
                    LoginGift.MLoginGift loginGift = giftList.get(currentPosition);
                    showVipType(loginGift.id , act , false);
                }else {
                    act.finish();
                    // getInstance returns this same object, so this resets the field the method
                    // read.
                    VipServiceCenter.getInstance().currentPosition = 0;
                }
            }
        });
    }


    /**
     * Asks whether to turn off all membership invitation gift reminders. The button labelled yes
     * calls setGiftNotRemind with the id and callback and then dismisses the dialog; the other
     * button only dismisses it.
     */
    public void showConfirmCloseDialog(final Activity activity , final String id , final ResultCallback callback) {
        final android.app.AlertDialog dialog;
        dialog = new android.app.AlertDialog.Builder(activity).create();
        dialog.show();
        // For a theme dir containing "liuyan" in landscape, the window is fixed at 450 by 370 dp,
        // which matches the size given to rl_dialog_back below.
        if(SdkConfig.themeDir.contains("liuyan")&&SdkDialogs.isLandscape(activity)){
            dialog.getWindow().setLayout(DensityUtil.dpToPx(activity, 450.0F), DensityUtil.dpToPx(activity, 370.0F));

        }
        dialog.setContentView(ResourceHelper.getResourceIdByContext(activity, "layout", "xyyou_dialog_select"));
        RelativeLayout rl_dialog_back = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "rl_dialog_back"));
        RelativeLayout xyyou_lly_content_dialog = (RelativeLayout) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_lly_content_dialog"));
        TextView tv_content_dialog = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_content_dialog"));
        String bigdialogbackgroundImg = "";
        // The background image stays empty only for a "liuyan" theme in portrait; every other case
        // uses the big dialog background.
        if((!SdkConfig.themeDir.contains("liuyan")||SdkDialogs.isLandscape(activity))){
            bigdialogbackgroundImg = "xyyou2_bigdialogbackground.png";
        }
        // The same theme and orientation test picks a transparent content background here, and
        // XYTheme.backgroundColor in every other case.
        if(SdkConfig.themeDir.contains("liuyan")&&SdkDialogs.isLandscape(activity)){
            ViewDecorUtils.setSizeAndBackground(activity, rl_dialog_back ,450,370,bigdialogbackgroundImg);
            xyyou_lly_content_dialog.setBackground(ViewDecorUtils.createSquareDrawable(activity, xyyou_lly_content_dialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewDecorUtils.setSizeAndBackground(activity, rl_dialog_back ,XYTheme.bigdialogbackgroundColorWidth,XYTheme.bigdialogbackgroundColorHeight,bigdialogbackgroundImg);
            xyyou_lly_content_dialog.setBackground(ViewDecorUtils.createSquareDrawable(activity, xyyou_lly_content_dialog, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        TextView tv_ok_dialog = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_ok_dialog"));
        TextView tv_cancel_dialog = (TextView) dialog.getWindow().findViewById(ResourceHelper.getResourceIdByContext(activity, "id", "xyyou_tv_cancel_dialog"));
        // The view named ok is labelled cancel and gets the outlined style; the view named cancel
        // is labelled yes, gets the filled main-colour style and carries the action.
        tv_ok_dialog.setText("取消");
        tv_cancel_dialog.setText("是的");
        ViewDecorUtils.applyTextColors(tv_cancel_dialog, XYTheme.buttonSize, XYTheme.buttonColor);
        tv_cancel_dialog.setBackground(ViewDecorUtils.createSquareDrawable(activity, tv_cancel_dialog,0,0, XYTheme.mainColor, XYTheme.UIRadius));
        tv_ok_dialog.setBackground(ViewDecorUtils.createStrokedDrawable(activity,1, XYTheme.mainColor, "",XYTheme.UIRadius));
        ViewDecorUtils.applyTextColors(tv_ok_dialog, XYTheme.buttonSize, XYTheme.mainColor);
        tv_content_dialog.setText("是否关闭所有入会邀请礼包提醒？");
        ViewDecorUtils.applyTextColors(tv_content_dialog, XYTheme.loginTipSize, XYTheme.primaryColor);
        tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setGiftNotRemind(activity , id ,callback);
                dialog.dismiss();
            }
        });
        tv_ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Tells the server to stop reminders for giftId. On a successful result the callback receives
     * an empty string, and the decrypted reply is only logged. The callback is not called on a
     * failed result or on an error.
     */
    public void setGiftNotRemind(Context context, String giftId , final ResultCallback callback) {
        // 请求参数
        StringBuilder params = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id="+StringUtils.designId)
                .append("&token="+ XYSdkPresenter.userInfo.token).append("&uid="+XYSdkPresenter.userInfo.id)
                .append("&giftId="+giftId);
        String enSttr = StringUtils.AESencryption(context ,params ,"https://api.vendor.example/sdkv3/profile/giftNotRemind");

        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){},context) {
            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                super.onError(response);
                Log.e("xysdk","get getGiftNotRemind is onError ");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> result = response.body();
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString = StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    callback.onSuccess("");
                    LogUtil2.logError("getGiftNotRemind:"+jsonString);
                }else {
                    Log.e("xysdk", "get getGiftNotRemind is fail ");
                }
            }

        });
    }

    /**
     * Starts an ACTION_VIEW intent for the URL. Any exception from parsing or starting it, such as
     * having no app that can handle the URL, is caught and printed, and the caller carries on.
     */
    public void openUrlInBrowser( Activity activity, String url) {
        try {
            LogUtil2.logError("viewpageLoadUrl:"+url);
            Intent intent  = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Claims a gift at harvestLocation and parses the reply into a CDK code. With isShow set, the
     * success screen is shown with that code, and a location of "2" finishes the activity. On a
     * failed result the server message is shown as a toast only when isShow is set. Both success
     * steps cast context to Activity.
     */
    public  void harvestGift(final Context context, final LoginGift.MLoginGift gift, String harvestLocation, final boolean isShow) {
        // 请求参数
        StringBuilder params = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id="+StringUtils.designId)
                .append("&token="+ XYSdkPresenter.userInfo.token).append("&uid="+XYSdkPresenter.userInfo.id)
                .append("&giftId="+gift.giftId).append("&harvestLocation="+harvestLocation).append("&giftStatus=");
        String enSttr = StringUtils.AESencryption(context ,params ,"https://api.vendor.example/sdkv3/profile/harvestGift");
        // As in the other requests, onError reports nothing back to the caller, so a failed claim
        // shows no screen and no toast.
        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){},context) {
            @Override
            public void onError(Response<XYCommonResp <EncryptedData>> response) {
                super.onError(response);
                Log.e("xysdk","get getHarvestGift is onError ");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {
                XYCommonResp<EncryptedData> result = response.body();
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString = StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    LogUtil2.logError("getHarvestGift:"+jsonString);
                    Gson gson = new Gson();
                    GetCdk getCdk = gson.fromJson(jsonString, GetCdk.class);
                    if(isShow){
                        Activity act = (Activity) context;
                        XYLoginCenter.instance().getVIPServiceGetSuccess(act,gift , getCdk.cdk);
                    }
                    if(harvestLocation.equals("2")) {
                        Activity act = (Activity) context;
                        act.finish();
                    }
                }else {
                    if(isShow) {
                        ToastUtils.show(context, result.msg, 2);
                    }
                    Log.e("xysdk","get getHarvestGift is fail ");
                }
            }

        });
    }

    /**
     * Opens showTypeUrl when showType is "1" and that URL is set. Otherwise it opens
     * receiveBenefitsUrl, and does nothing when that is empty too. For example, showType "0" with
     * both URLs set opens receiveBenefitsUrl.
     */
    public void jumpUserCenter(Activity act) {
        if(serviceInfo==null) {
            Log.e("xysdk", "userCenterJumpUrl data is null ");
            return;
        }
        if(!TextUtils.isEmpty(serviceInfo.showTypeUrl)   && !TextUtils.isEmpty(serviceInfo.showType)  && serviceInfo.showType.equals("1")){
            Log.e("xysdk", "userCenterJumpUrl data showTypeUrl no null ");
            openUrlInBrowser(act, serviceInfo.showTypeUrl);
            return;
        }
        if(TextUtils.isEmpty(serviceInfo.receiveBenefitsUrl)) {
            Log.e("xysdk", "userCenterJumpUrl data receiveBenefitsUrl is null ");
            return;
        }
        openUrlInBrowser( act , serviceInfo.receiveBenefitsUrl);
    }

    /**
     * Passes the URL and the current user id to StringUtils.openisclick.
     */
    public void reportOpenClick( Context context, String url) {
        StringUtils.openisclick(context, "0", XYSdkPresenter.userInfo.id , url, "1");
    }

    /**
     * Sets the StringUtils.tips flag from the reply's tips field: "1" makes it true and any other
     * value makes it false.
     */
    public  void fetchGiftCdkTip(Context context) {
        // 请求参数
        StringBuilder params = new StringBuilder().append("&token="+ XYSdkPresenter.userInfo.token)
                .append("&uid="+XYSdkPresenter.userInfo.id);
        String enSttr = StringUtils.AESencryption(context ,params ,"https://api.vendor.example/sdkv3/cdk/mobileCdkTip");

        Soul.get( enSttr ).execute(new XYJsonCallback<XYCommonResp<EncryptedData>>(new TypeToken<XYCommonResp<EncryptedData>>(){},context) {
            @Override
            public void onError(Response<XYCommonResp<EncryptedData>> response) {
                super.onError(response);
                Log.e("xysdk","giftCdkTip is onError ");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<EncryptedData>> response) {

                XYCommonResp<EncryptedData> result = response.body();
                if(response.body().isSuccess()){
                    EncryptedData encryptedData = result.result;
                    String jsonString =StringUtils.AESdecrypt(encryptedData.data , encryptedData.key);
                    // A missing tips field or unparsable JSON throws JSONException, which is
                    // caught and leaves the flag as it was; a failed result or an error leaves it
                    // unchanged as well.
                    try {
                        JSONObject object = new JSONObject(jsonString);
                        String tips = object.getString("tips");
                        if (tips.equals("1")) {
                            StringUtils.tips = true;
                        } else {
                            StringUtils.tips = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.e("xysdk", "giftCdkTip is fail ");
                }
            }

        });
    }

}
