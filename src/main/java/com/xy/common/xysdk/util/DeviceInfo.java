/*
 * Reads device identifiers: the Wi-Fi MAC address and the telephony device id. For the MAC, an
 * empty Wi-Fi answer falls back to parsing busybox ifconfig output, then to a fixed placeholder.
 * runCommandAndFindLine runs a shell command and returns the first output line that contains a
 * marker.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class DeviceInfo {
	
	public static String getMacAddress(Context context){
		WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		// 获取mac地址
		String mac = wifiInf.getMacAddress();
		if(StringUtils.isEmpty(mac)){
			mac = readMacFromShell();
			if(StringUtils.isEmpty(mac)){
				mac = "00-00-00-00-00-00";
			}
		}
	    return mac;
	}
	
	
	public static String getDeviceId(Context context) {
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null){
			return tm.getDeviceId();
		}
		return "";
	}
	
	
	private static String readMacFromShell(){
		
		String line = runCommandAndFindLine("busybox ifconfig", "HWaddr");
		if(line == null){
			return "";
		}
		if(line.length() > 0 && line.contains("HWaddr")){
			// Takes the text after "HWaddr" and drops the line's last character; e.g. "HWaddr
			// 0A:1B:2C:3D:4E:5F " becomes "0a:1b:2c:3d:4e:5f" after lowercasing and the trim
			// below.
			String mac = line.substring(line.indexOf("HWaddr") + 6, line.length() - 1);
			if(mac.length() > 1){
				line = mac.toLowerCase();
			}
		}
		
		return line.trim();
	}
	
	public static String runCommandAndFindLine(String cmd,String param){

		Process process = null;
		String line = "";
		try {
			process = Runtime.getRuntime().exec(cmd);
			InputStreamReader ir = new InputStreamReader(process.getInputStream());
			BufferedReader input = new BufferedReader(ir);
			// If no line matches, the loop ends with line null and that null is returned;
			// readMacFromShell turns it into "".
			while((line = input.readLine()) != null){
				if(line.contains(param)){
					break;
				}
			}
			input.close();
			return line;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				// The process is destroyed on every path, including after an early match.
				process.destroy();
			}
		}
		return "";
	}
}
