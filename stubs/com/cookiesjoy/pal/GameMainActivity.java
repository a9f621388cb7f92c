package com.cookiesjoy.pal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.xy.mid_common.XYSdk;
import com.xy.mid_common.callback.H5Listener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONObject;

/**
 * Stand-in for the game shell (the game itself is a host program and is not rebuilt). Hosts a
 * Cordova web view whose plugins come from res/xml/config.xml, where JSBridge is registered; the
 * SDK hooks are empty here and overridden by MainActivity. No game page ships, so none is loaded
 * until the float ball's 首页 or 刷新 asks for it (the H5Listener handed to the mid layer).
 */
public class GameMainActivity extends AppCompatActivity {
    public static GameMainActivity mainActivity;
    /** Set by JSBridge's sdkLogin, completed by sendCallback("90001", ...). */
    public static CallbackContext loginSuccCallbackContext;
    public static boolean needLogin = true;

    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaWebView appView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        cordovaInterface = new CordovaInterfaceImpl(this);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, parser.getPreferences()));
        appView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        setContentView(appView.getView());
        final String launchUrl = parser.getLaunchUrl();
        // The float ball's 刷新 reloads the page; 首页 loads the start page.
        XYSdk.getInstance().setH5Listener(new H5Listener() {
            @Override
            public void refresh() {
                ((WebView) appView.getView()).reload();
            }

            @Override
            public void indexWeb() {
                appView.loadUrl(launchUrl);
            }
        });
    }

    public CordovaWebView getAppView() {
        return appView;
    }

    /**
     * Hands an SDK result to the game: 90001 (login) completes the context stored by sdkLogin and
     * releases the login lock; every other code reaches the page as a JavaScript call.
     */
    protected void sendCallback(String code, String data) {
        Log.i("GameMainActivity", "sendCallback " + code);
        if ("90001".equals(code)) {
            needLogin = false;
            if (loginSuccCallbackContext != null) {
                loginSuccCallbackContext.success(data);
            }
        } else {
            appView.loadUrl("javascript:window.sdkCallback&&window.sdkCallback(" + JSONObject.quote(code) + "," + JSONObject.quote(data) + ")");
        }
    }

    public void SDKLogin() {
    }

    public void SDKLoginGame(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
    }

    public void SDKLogout() {
    }

    public void SDKPay(String rmb, String SDKUid, String roleName, String itemId, String itemName, String roleId, String serverId, String orderId, String callbackUrl, String extra1, String extra2, String serverName, String roleLevel) {
    }

    public void SDKCreateRole(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
    }

    public void SDKPlayerInfo(String uid, String serverId, String roleId, String roleName, String serverName, String level, String extraA, String society, String extraB, String createRoleTime, String extraC) {
    }

    public void showUserAgrement() {
    }

    public void helpService(String SDKUid, String sid, String roleName, String roleId) {
    }

    public void SDKShowCancelAccount() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        appView.handleResume(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appView.handlePause(true);
    }

    @Override
    protected void onDestroy() {
        appView.handleDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }
}
