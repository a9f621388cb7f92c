/*
 * Reads a channel and a sub-channel from the installed package's own file list. Both public
 * methods scan the archive at the app's sourceDir for the first entry whose name starts with
 * "META-INF/xyychannel", split that name on underscores and return one part of it. The two private
 * parsers differ only in which part they return. No state is kept between calls, so each call
 * reopens and rescans the archive.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader2 {

	public static String getChannel(Context context){
		return parseChannelField(context, "xyychannel");
	}
	
	public static String getSubChannel(Context context){
		return parseSubChannelField(context, "xyychannel");
	}

	/**
	 * Any read failure leaves value empty, so the method returns "" rather than throwing.
	 */
	private static String parseChannelField(Context ctx, String key) {
		String channel = "";
		String sourceDir = ctx.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		String sdkKey = "META-INF/"+key;
		String value = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				// Only the first matching entry counts, and the loop stops there.
				if (name.startsWith(sdkKey)) {
					value = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null)
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		// Example: an entry META-INF/xyychannel_abc_def splits to [META-INF/xyychannel, abc, def],
		// so this returns abc. A name with fewer than two underscores returns "".
		String[] str = value.split("_");
		if(str != null && str.length >= 3){
			channel = str[1];
		}
		return channel;
	}

	private static String parseSubChannelField(Context ctx, String key) {
		String channel = "";
		String sourceDir = ctx.getApplicationInfo().sourceDir;
		ZipFile zipfile = null;
		String sdkKey = "META-INF/"+key;
		String value = "";
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<? extends ZipEntry> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String name = entry.getName();
				if (name.startsWith(sdkKey)) {
					value = name;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null)
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
		String[] str = value.split("_");
		if(str != null && str.length >= 3){
			// This takes the third underscore-separated part, so META-INF/xyychannel_abc_def gives
			// def.
			channel = str[2];
		}
		return channel;
	}

}
