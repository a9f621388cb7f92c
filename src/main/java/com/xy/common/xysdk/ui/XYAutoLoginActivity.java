package com.xy.common.xysdk.ui;

/**
 * Named by the close broadcast (ActivityControlReceiver) only; no job starts it.
 */
public class XYAutoLoginActivity extends BaseControlActivity {
}
