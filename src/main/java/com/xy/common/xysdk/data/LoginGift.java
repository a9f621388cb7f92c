/*
 * Holds the chain of gifts shown after login as a list of entries whose string fields default to
 * "".
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * 登录后弹出的礼包链（getLoginGift 接口的解密结果）
 */
public class LoginGift {
    public List<MLoginGift> list;

    public static class MLoginGift {
        /**
         * 类型 1、公告 2、3、6 节假日礼包 4、回归 5、生日
         */
        public String id = "";
        public String giftId = "";
        public String imgUrl = "";
        public String jumpUrl = "";
        public String title = "";
        public String context = "";

        @Override
        public String toString() {
            // Leaves out context, giving a short one-line form of the entry.
            return "MLoginGift{id=" + id + ", giftId=" + giftId + ", title=" + title + ", imgUrl=" + imgUrl + ", jumpUrl=" + jumpUrl + "}";
        }
    }
}
