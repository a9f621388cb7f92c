package com.xy.common.xysdk.data;

import java.io.Serializable;
import java.util.List;

/**
 * 礼包兑换列表（giftList 接口的解密结果）
 */
public class GiftBeanNew {
    public List<Gift> giftList;
    public String cdk_tips = "";

    /**
     * Serializable because GiftBagAdapter posts it in a Bundle under the key "gift". giftStatus:
     * "1" 领取, "2" 复制礼包码, "3" 入会领取, "5" outlined button.
     */
    public static class Gift implements Serializable {
        public String sid = "";
        public String giftId = "";
        public String giftStatus = "";
        public String gift_type = "";
        public String giftCode = "";
        public String giftName = "";
        public String giftdesc = "";
    }
}
