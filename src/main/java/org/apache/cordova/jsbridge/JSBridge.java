/*
 * A Cordova plugin that receives named actions from the web layer and hands each one to the static
 * game activity on the UI thread. execute only queues the work and returns true at once, so any
 * result reaches JavaScript later through the CallbackContext, and only some actions ever answer.
 * Most actions read their input as a JSON string in args[0] and pass its fields to activity
 * methods. Login state is shared through static fields on GameMainActivity: needLogin gates login,
 * logout and unlockLogin set it to true, and login parks its callback there.
 */
package org.apache.cordova.jsbridge;

import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.cookiesjoy.pal.GameMainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.LOG;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge  extends CordovaPlugin {

  public static String TAG = "JSBridge";

  @Override
  public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {

    // Each branch runs on the activity's UI thread, after execute has already returned.
    cordova.getActivity().runOnUiThread( new Runnable() {
      @Override
      public void run() {
        try {
          // Action names are matched exactly, and a name that matches no branch sends nothing back
          // through the callback.
          if (action.equals("getSafeArea")) {
            getSafeArea(callbackContext);
          } else  if (action.equals("sdkLogin")) {
            login(callbackContext);
          } else if (action.equals("sdkPay")) {
            pay(args, callbackContext);
          } else if (action.equals("createRole")) {
            createRole(args, callbackContext);
          } else if (action.equals("sdkRoleInfo")) {
            sdkRoleInfo(args, callbackContext);
          } else if (action.equals("playLog")) {
            playLog(args, callbackContext);
          } else if (action.equals("logout")) {
            logout();
          } else if (action.equals("exit")) {
            exit();
          } else if (action.equals("showAgreement")) {
            //显示用户协议
            GameMainActivity.mainActivity.showUserAgrement();
          } else if (action.equals("helpService")) {
            //调用其他sdk的客服方法
            helpService(args, callbackContext);
          } else if (action.equals("destoryAccount")) {
            //显示注销页面
            SDKShowCancelAccount();
          } else if (action.equals("unlockLogin")) {
            //释放登录锁定
            unlockLogin();
          }
        } catch (Exception e) {
          Log.e(TAG, "GameStudio-JSBridge Error: " + e.getMessage());
          // Only exceptions that escape a handler land here, such as a ClassCastException when
          // args[0] is not a String; JSON errors are caught inside the handlers and produce no
          // callback.
          callbackContext.error("SKD ERROR：" + e.getMessage());
        }
      }
    });

    // Returning true marks every action as handled, unknown ones included, since the real work is
    // deferred.
    return true;
  }

  private void getSafeArea(CallbackContext callbackContext) {
    try {
      //获取刘海屏高度
      int safeTop = 0;
      int safeBottom = 0;
      // Before API 28 no cutout is read, so both insets stay 0 and only the status bar fallback
      // below can fill safeTop.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {//9.0 28
      } else {
        WindowInsets windowInsets = cordova.getActivity().getWindow().getDecorView().getRootWindowInsets();
        // With no insets or no cutout, both values stay 0.
        if (windowInsets != null) {
          DisplayCutout cutout = windowInsets.getDisplayCutout();
          if (cutout != null) {
            safeTop = cutout.getSafeInsetTop();
            safeBottom = cutout.getSafeInsetBottom();
          }
        }
      }

      DisplayMetrics dm = new DisplayMetrics();
      dm = cordova.getActivity().getResources().getDisplayMetrics();
      float density = dm.density;

      // When there is no top cutout inset, the top falls back to the system status_bar_height
      // dimension, looked up by name; a bottom of 0 gets no fallback.
      if (safeTop == 0) {
        //获取status_bar_height资源的ID
        int resourceId = cordova.getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
          //根据资源ID获取响应的尺寸值
          safeTop = cordova.getActivity().getResources().getDimensionPixelSize(resourceId);
        }
      }

      // Pixels are divided by density and rounded to whole density-independent units, e.g. 96 px
      // at density 3.0 gives 32, and 100 px at density 2.75 gives 36.
      int scaleHeightTop = Math.round(safeTop / density);
      int scaleHeightBottom = Math.round(safeBottom / density);
      LOG.i("getStatusBarHeight", scaleHeightTop + "", scaleHeightBottom + "");

      JSONObject jsonObject = new JSONObject();
      jsonObject.put("safeTop", scaleHeightTop);
      jsonObject.put("safeBottom", scaleHeightBottom);
      callbackContext.success(jsonObject);
    } catch (Exception e) {
      // On any failure the call still succeeds, but with no payload, so the caller must cope with
      // safeTop and safeBottom being absent.
      callbackContext.success();
    }
  }

  private void login(CallbackContext callbackContext) {
    // The context is stored on the activity whether or not SDKLogin runs, and each later call to
    // login replaces the earlier one.
    GameMainActivity.loginSuccCallbackContext = callbackContext;

    Log.e("JSBridge", "游戏主动调用登录，判断是否需要调用SDKLogin :" + GameMainActivity.needLogin);
    // SDKLogin is only called while needLogin is true; logout and unlockLogin are the calls in
    // this class that set it back to true.
    if(GameMainActivity.needLogin){
      GameMainActivity.mainActivity.SDKLogin();
    }
  }


  private void unlockLogin() {
    Log.e("JSBridge", "游戏调用释放登录锁定 unlockLogin");
    GameMainActivity.needLogin = true;
  }

  //注销
  private void SDKShowCancelAccount() {
    GameMainActivity.mainActivity.SDKShowCancelAccount();
  }

  /**
   * args[0] must be a JSON object encoded as a string with all thirteen keys read below; getString
   * fails on a missing key, which is caught here and leaves the callback unanswered.
   */
  private void pay(JSONArray _data, CallbackContext callbackContext) throws JSONException {
    // 获取参数
    JSONObject paramObject = null;
    try {
      paramObject = new JSONObject((String) _data.get(0));
      GameMainActivity.mainActivity.SDKPay(paramObject.getString("payRmb"), //支付的人民币总价，单位元
              paramObject.getString("sdkUid"),
              paramObject.getString("roleName"),
              paramObject.getString("productId"),
              paramObject.getString("productName"),
              paramObject.getString("roleId"),
              paramObject.getString("serverId"), //将角色所在服务器的服务器ID
              paramObject.getString("orderId"), //CP的订单号
              paramObject.getString("appCallbackUrl"), //CP的支付回调URL
              paramObject.getString("extra1"), //扩展参数1
              paramObject.getString("extra2"), //扩展参数2
              paramObject.getString("serverName"), //服务器名称
              paramObject.getString("level")); //角色等级
    } catch (JSONException e) {
      // A missing key or a missing args[0] is only printed; no error reaches the callback.
      e.printStackTrace();
    }
  }

  /**
   * Reads eleven string fields from the JSON string in args[0] and passes them in order to
   * SDKCreateRole; playLog and sdkRoleInfo read the same keys for other activity methods.
   */
  private void createRole(JSONArray _data, CallbackContext callbackContext){
    JSONObject paramObject = null;
    try {
      paramObject = new JSONObject((String) _data.get(0));
      GameMainActivity.mainActivity.SDKCreateRole(paramObject.getString("gameUserId"), //用户SDK的登录用户名
              paramObject.getString("serverId"), //角色所在的服务器ID
              paramObject.getString("roleId"), //角色ID
              paramObject.getString("roleName"),//角色名称
              paramObject.getString("serverName"),//服务器名称
              paramObject.getString("rank"),//角色等级
              paramObject.getString("balance"), //角色当前游戏币
              paramObject.getString("sociaty"), //所在公会
              paramObject.getString("vipRank"),//VIP等级
              paramObject.getString("roleCreateTime"),//角色创建时间，13位时间戳
              paramObject.getString("roleRankUpTime")//角色等级提升时间，13位时间戳
      );
    } catch (JSONException e) {
      // As in pay, a JSON error is printed and the callback is left unanswered.
      e.printStackTrace();
    }
  }

  private void playLog( JSONArray _data, CallbackContext callbackContext){
    JSONObject paramObject = null;
    try {
      paramObject = new JSONObject((String) _data.get(0));
      // Uses the same eleven keys as createRole, in the same order, sent to SDKLoginGame.
      GameMainActivity.mainActivity.SDKLoginGame(paramObject.getString("gameUserId"), //用户SDK的登录用户名
              paramObject.getString("serverId"), //角色所在的服务器ID
              paramObject.getString("roleId"), //角色ID
              paramObject.getString("roleName"),//角色名称
              paramObject.getString("serverName"),//服务器名称
              paramObject.getString("rank"),//角色等级
              paramObject.getString("balance"), //角色当前游戏币
              paramObject.getString("sociaty"), //所在公会
              paramObject.getString("vipRank"),//VIP等级
              paramObject.getString("roleCreateTime"),//角色创建时间，13位时间戳
              paramObject.getString("roleRankUpTime")//角色等级提升时间，13位时间戳
      );
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void logout( ){
    Log.e("JSBridge", "JSBridge.logout, 游戏层主动调用登出");
    // needLogin is set before SDKLogout, so a login request after this call reaches SDKLogin
    // again.
    GameMainActivity.needLogin = true;
    GameMainActivity.mainActivity.SDKLogout();
  }

  private void sdkRoleInfo( JSONArray _data, CallbackContext callbackContext){
    JSONObject paramObject = null;
    try {
      paramObject = new JSONObject((String) _data.get(0));
      // Uses the same eleven keys again, this time passed to SDKPlayerInfo.
      GameMainActivity.mainActivity.SDKPlayerInfo(paramObject.getString("gameUserId"), //用户SDK的登录用户名
              paramObject.getString("serverId"), //角色所在的服务器ID
              paramObject.getString("roleId"), //角色ID
              paramObject.getString("roleName"),//角色名称
              paramObject.getString("serverName"),//服务器名称
              paramObject.getString("rank"),//角色等级
              paramObject.getString("balance"), //角色当前游戏币
              paramObject.getString("sociaty"), //所在公会
              paramObject.getString("vipRank"),//VIP等级
              paramObject.getString("roleCreateTime"),//角色创建时间，13位时间戳
              paramObject.getString("roleRankUpTime")//角色等级提升时间，13位时间戳
      );
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void exit() {
    // Exit goes through the activity's back-press handling rather than finishing it directly.
    GameMainActivity.mainActivity.onBackPressed();
  }

  private void helpService(JSONArray _data, CallbackContext callbackContext){
    JSONObject paramObject = null;
    try {
      paramObject = new JSONObject((String) _data.get(0));
      // Needs uid, sid, roleName and roleId in the JSON string at args[0], passed in that order.
      GameMainActivity.mainActivity.helpService(paramObject.getString("uid"), //用户ID
              paramObject.getString("sid"), //区服id
              paramObject.getString("roleName"), //游戏角色名
              paramObject.getString("roleId")//角色ID
      );
    } catch (JSONException e) {
      // Any missing key is only printed, so the game gets no reply for this action.
      e.printStackTrace();
    }
  }

}
