/*
 * Bridges the identifier library's callback to an OaidUtil.OaidUpdater. When a supplier arrives,
 * its OAID is read, logged and handed to the updater. Both callback forms run the same steps. A
 * null supplier or a null updater stops them after the first log line.
 */
package com.xy.common.xysdk.Interface;

import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.xy.common.xysdk.util.OaidUtil;

/**
 * Receives the OAID from the identifier supplier and passes it to the updater.
 */
public class XYIIdentifierListener implements IIdentifierListener {
    public OaidUtil.OaidUpdater updater;

    public XYIIdentifierListener(OaidUtil.OaidUpdater updater) {
        this.updater = updater;
    }

    /**
     * The isSupport flag is never consulted, so the OAID is forwarded whenever a supplier is
     * given.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        Log.e("xysdk","oaidutil onSupport :");
        if (_supplier == null) return;
        String oaid =  _supplier.getOAID();
        Log.e("xysdk","oaidutil :"+oaid);
        if (updater != null) {
            updater.update(oaid);
        }
    }

    // Single-argument variant of the callback
    public void onSupport(IdSupplier _supplier) {
        Log.e("xysdk","oaidutil onSupport :");
        if (_supplier == null) return;
        String oaid =  _supplier.getOAID();
        Log.e("xysdk","oaidutil :"+oaid);
        if (updater != null) {
            updater.update(oaid);
        }
    }
}
