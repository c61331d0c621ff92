/*
 * Reads facts about the device and the app: telephony id and operator name, build values, screen
 * metrics, manifest meta-data and the version name. Lookups that can fail give back a value
 * instead of throwing: getIMEI and getApplicationVersionName return "", while getMetaData and
 * getProvidersName return null.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	/**
	 * The phone's device id; "" where the system refuses it to apps (newer Android versions).
	 */
	public static String getIMEI(Context context) {
		// getDeviceId needs the phone-state permission; without it the call throws
		// SecurityException, which is caught below.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The application's &lt;meta-data&gt; value for key, or null when there is none.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// A meta-data value keeps its own type, so an integer value 123 comes back as the
			// string "123".
			Object value = metaData == null ? null : metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getSDKVersion() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static int getScreenWidth(Context context) {
		// Pixels for the current orientation, so width and height swap places when the screen
		// rotates.
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float getScreenDensity(Context context) {
		// The scale from dp to pixels: at 2.0, a 10 dp view is 20 px wide.
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * The name of the mobile network operator, or null when it is unknown.
	 */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm.getNetworkOperatorName();
		// An empty name or one that is only white space becomes null.
		return StringUtil.isEmpty(name) ? null : name;
	}

	public static String getApplicationVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
