/*
 * Wraps android.util.Log and System.out behind the isLog flag; while it stays false, as
 * initialized, every call does nothing.
 */
package com.beltevel.frameworks.utility;

import android.util.Log;

public class LogUtil {
	
	private static boolean isLog = false;
	
	public static void Log(String tag,String content){
		if(isLog)
			Log.i(tag, content);
	}
	public static void LogE(String tag,String content){
		if(isLog){
			Log.e(tag, content);
		}
	}
	
	public static void Sysout(String tag, String content){
		if(isLog)
			System.out.println(tag + " : " + content);
	}
}
