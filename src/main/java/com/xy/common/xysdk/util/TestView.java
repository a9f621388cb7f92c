/*
 * A TextView with no behaviour of its own, inflatable from layouts.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 礼包列表里的礼包码文字（xyyou_item_gift_tail 的 tv_giftbag）。
 */
public class TestView extends TextView {
    public TestView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this constructor.
     */
    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
