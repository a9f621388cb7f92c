/*
 * Converts dp to whole pixels with the display density read once and cached; e.g. at density 1.5,
 * 15 dp gives (int)(22.5+0.5) = 23.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
	static float density = 0f;

	public static int dpToPx(Context context, float dpValue) {
		if(density == 0f){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			density = dm.density;
		}
		return (int) (dpValue * density + 0.5f);
	}
}
