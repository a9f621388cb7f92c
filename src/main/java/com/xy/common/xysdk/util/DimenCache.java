package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Caches four dp-based sizes in pixels after the first call, each computed through DensityUtil.
 * Zero marks a value that is not yet computed, so a size that rounds to 0 px would be recomputed
 * on every call.
 */
public class DimenCache {
	private static int cachedWidth60;
	private static int cachedMargin30;
	private static int cachedMargin15;
	private static int cachedMargin20;

	public static int getMargin15(Context context) {
		if (cachedMargin15 == 0) {
			cachedMargin15 = DensityUtil.dpToPx(context, 15);
		}
		return cachedMargin15;
	}

	public static int getMargin20(Context context) {
		if (cachedMargin20 == 0) {
			cachedMargin20 = DensityUtil.dpToPx(context, 20);
		}
		return cachedMargin20;
	}

	public static int getMargin30(Context context) {
		if (cachedMargin30 == 0) {
			cachedMargin30 = DensityUtil.dpToPx(context, 30);
		}
		return cachedMargin30;
	}

	public static int getWidth60(Context context) {
		if (cachedWidth60 == 0) {
			cachedWidth60 = DensityUtil.dpToPx(context, 60);
		}
		return cachedWidth60;
	}
}
