package com.xy.common.xysdk.util;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.xy.common.xysdk.Interface.XYIIdentifierListener;

/**
 * Asks the MSA identifier service for the OAID; the answer, if any, reaches the updater through
 * XYIIdentifierListener.
 */
public class OaidUtil {

    public interface OaidUpdater {
        void update(String oaid);
    }

    public static void getOaid(Context context, OaidUpdater updater) {
        try {
            int code = MdidSdkHelper.InitSdk(context, true, new XYIIdentifierListener(updater));
            LogUtil2.logError("oaidutil InitSdk code:" + code);
        } catch (Throwable t) {
            // Without the MSA library the OAID stays as it was.
            t.printStackTrace();
        }
    }
}
