/*
 * Holds the single redemption code string returned for a claimed gift.
 */
package com.xy.common.xysdk.data;

/**
 * 领取礼包返回的兑换码
 */
public class GetCdk {
    public String cdk;
}
