/*
 * Receives the exit dialog's answer: the player either confirmed or cancelled.
 */
package com.xy.common.xysdk.ui;

/**
 * One of the two methods is called per dialog: confirm or cancel.
 */
public interface XYExitCallback {
    void onExitSuccess();

    void onExitCancel();
}
