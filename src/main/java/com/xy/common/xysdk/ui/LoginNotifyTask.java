/*
 * A Runnable that, when run, sends a GET request to its stored URL and passes the parsed
 * XYCommonResp reply to a LoginNotifyCallback, which reads this task's userInfo to decide whether
 * to report.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

class LoginNotifyTask implements Runnable {
    final String url;
    final XYUserInfo userInfo;

    LoginNotifyTask(XYLoginCenter loginCenter, String url, XYUserInfo userInfo) {
        this.url = url;
        this.userInfo = userInfo;
    }

    @Override
    public void run() {
        Soul.get(url).execute(new LoginNotifyCallback(this, new TypeToken<XYCommonResp>() {
        }));
    }
}
