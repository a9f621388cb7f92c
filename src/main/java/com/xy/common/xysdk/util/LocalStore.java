/*
 * Wraps one named SharedPreferences file, opened in multi-process mode, for string reads, writes,
 * single-key removal and full clearing. It also reports whether any network is connected. Every
 * writer commits synchronously, so the change is on disk when the method returns.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class LocalStore {
	
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS);
		// A missing key reads as the empty string, so callers cannot tell a missing key from a
		// stored empty value.
		return sp.getString(key, "");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo[] networkInfo = manager.getAllNetworkInfo();
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// Returns true at the first network in CONNECTED state. No manager, no
					// networks or none connected all give false.
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	public static void clearAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		// Clears every key in this file, not only the keys written through putString.
		editor.clear();
		editor.commit();
	}
	
	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences("com.xy.chuanqilaile", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		editor.commit();
	}
	
	
}
