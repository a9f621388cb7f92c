package com.xy.common.xysdk.ui;

import android.app.Activity;

/**
 * Named only in the float ball's filter (XYFloatingItems); never started.
 */
public class FloatActivity extends Activity {
}
