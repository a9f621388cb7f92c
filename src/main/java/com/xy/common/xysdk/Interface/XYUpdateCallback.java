package com.xy.common.xysdk.Interface;

/**
 * Result of the update check: true when the server offers a newer version than the installed one.
 */
public interface XYUpdateCallback {
    void onUpdateStatus(boolean hasUpdate);
}
