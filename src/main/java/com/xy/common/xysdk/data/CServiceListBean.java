package com.xy.common.xysdk.data;

import java.util.List;

/**
 * 客服列表：0 电话（details 为 tel://号码），1 帮助，2 微信专属客服（details 为链接）
 */
public class CServiceListBean {
    public List<Displaylist> list;

    public static class Displaylist {
        public String title = "";
        public String btnTitle = "";
        public String details = "";
    }
}
