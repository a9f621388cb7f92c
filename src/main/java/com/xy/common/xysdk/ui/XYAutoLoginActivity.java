package com.xy.common.xysdk.ui;

/**
 * Named by the close broadcast (ActivityControlReceiver) only; nothing starts it.
 */
public class XYAutoLoginActivity extends BaseControlActivity {
}
