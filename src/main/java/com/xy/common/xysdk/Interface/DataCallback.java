/*
 * Callback contract delivering either raw byte data or an error code with message.
 */
package com.xy.common.xysdk.Interface;

public interface DataCallback {

    void onData(byte[] data);

    void onError(int code,String msg);

}
