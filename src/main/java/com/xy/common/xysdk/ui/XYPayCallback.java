/*
 * Receives the cashier's single answer: the paid order id or a reason.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {
    void onPayComplete(String orderId);

    void onPayError(String msg);
}
