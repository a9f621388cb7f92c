package com.xy.common.xysdk.Interface;

/**
 * Result of a login step started by BaseControlActivity.showCode. Only "0" reaches success.
 */
public interface XY2LoginCallBack {

    void fail();

    void success(String value);

}
