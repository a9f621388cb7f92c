package com.xy.common.xysdk;

/**
 * Pay code of a created order: 1 allowed, 2 limit reached, 3-5 a minor's limits.
 */
public class PayResult {
    public int code;

    public PayResult(int code) {
        this.code = code;
    }
}
