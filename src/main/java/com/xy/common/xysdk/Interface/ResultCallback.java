/*
 * Callback contract delivering either a string result or an error code with message.
 */
package com.xy.common.xysdk.Interface;

public interface ResultCallback {

    void onSuccess(String data);

    void onError(int code,String msg);

}
