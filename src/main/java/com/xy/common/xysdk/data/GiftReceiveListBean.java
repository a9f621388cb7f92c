/*
 * Holds the list of claimed gifts; each nested Gift keeps its fields as strings that default to ""
 * and is Serializable.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;
import java.util.List;

/**
 * 已领取礼包列表，由 GiftReceiveAdapter 展示
 */
public class GiftReceiveListBean {
    public List<Gift> list;

    public static class Gift implements Serializable {
        public String gameName = "";
        public String giftName = "";
        public String giftCode = "";
        public String isRedemption = "";
        public String btTextColor = "";
        public String icon = "";
    }
}
