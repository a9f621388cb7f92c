package com.xy.common.xysdk.data;

import com.google.gson.Gson;

/**
 * Every server reply: errNo "0" is success, anything else a failure whose msg the screens show.
 * toString gives the reply as JSON again (XYJsonCallback parses it).
 */
public class XYCommonResp<T> {
    public String errNo;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return "0".equals(errNo);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
