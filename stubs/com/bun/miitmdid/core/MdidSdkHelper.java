package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA (miit mdid) SDK (not served by any reachable registry). There is no device
 * identifier service here, so it answers as the real SDK does on an unsupported device: the error
 * code 1008612 and no OAID.
 */
public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.i("MdidSdkHelper", "InitSdk log=" + isLogOn + " listener=" + listener + ": device not supported");
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
