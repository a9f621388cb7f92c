package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

/**
 * The game's side of login: results of the login screen, logout, and the two page actions of the
 * float ball and user center.
 */
public interface XYLoginCallback {

    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginError(String msg);

    void onLoginCancel();

    void onLogout();

    void refresh();

    void indexWeb();
}
