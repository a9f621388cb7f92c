/*
 * Starts Bugly crash reporting only when the Bugly class can be loaded and the debug flag is true,
 * tagging reports with channel, package and version. setUserId has effect only after that start
 * has succeeded.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportHelper {
	private static boolean initialized;
	
	public static void initCrashReport(Activity activity, Boolean isdebug){
		LogUtil2.logError(""+isdebug);
		try {
			// The class is looked up by name first, so a build without Bugly returns here before
			// any CrashReport call is reached.
			Class.forName("com.tencent.bugly.crashreport.CrashReport");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return;
		} 
	    try{
	    	// Reporting starts only in this branch. With false, initialized stays false and
	    	// setUserId does nothing.
	    	if(isdebug){
	    		CrashReport.initCrashReport(activity, "YOUR_BUGLY_APP_ID", false);
	    		CrashReport.setAppChannel(activity, StringUtils.appid+"-"+StringUtils.aid);
	    		CrashReport.setAppPackage(activity, activity.getPackageName());
	    		CrashReport.setAppVersion(activity, ""+SdkDialogs.getVersionCode(activity));
	    		initialized = true;
	    	}
	    } catch (Exception e){
	    	e.printStackTrace();
	    }
	    
	}
	
	public static void setUserId(String uid){
		try{
			if(initialized){
				 CrashReport.setUserId(uid);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
