package com.xy.common.xysdk;

/**
 * Result of the order report (orderSend): status "0" means nothing to report.
 */
public class OrderInfo {
    public String status;
}
