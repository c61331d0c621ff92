/*
 * Reads and writes the private "user_msg" preferences file. init records device and system details
 * there and resets enrollRst, loginRst and usid to 0. The static put and get helpers each open the
 * same file and commit synchronously. The constructor and listener only call sync, which is empty,
 * and no listener is registered here.
 */
package com.beltevel.frameworks.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SharedUtils implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static String mos; // 操作系统标志
	private static String mosn; // 操作系统名称
	private static String mosv; // 操作系统版本号
	private static String imei; // 手机
	private static String imsi; // user id

	public SharedUtils(Context context) {
		// sync is empty, so constructing an instance changes no state.
		sync();
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		sync();
	}

	private void sync() {
	}

	// 保存用户系统信息，并重置注册、登录状态
	public static void init(Context context) {
		// 用户系统信息
		mos = "Android"; // 操作系统标志
		mosn = "Android"; // 操作系统名称
		// Build.VERSION.SDK is the API level already in string form.
		mosv = String.valueOf(Build.VERSION.SDK); // 操作系统版本号
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager needs the phone-state permission; without a SIM the subscriber id can
		// be null, and null is then written as the value.
		imei = tm.getDeviceId();
		imsi = tm.getSubscriberId();
		// Joined with "|": on API 8 this gives "Android|8|" followed by the device id.
		String identity = mos + "|" + Build.VERSION.SDK + "|"
				+ tm.getDeviceId();

		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("identity", identity);
		editor.putString("mos", mos);
		editor.putString("mosn", mosn);
		editor.putString("mosv", mosv);
		editor.putString("imei", imei);
		editor.putString("imsi", imsi);

		// Zero is also what getInt returns for a missing key, so after init these read the same as
		// never being set.
		editor.putInt("enrollRst", 0);
		editor.putInt("loginRst", 0);
		editor.putInt("usid", 0);
		editor.commit();

	}

	public static void putString(Context context, String key, String data) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, data);
		editor.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		// A missing key reads as ""; getInt gives 0 and getBoolean gives false.
		String data = shared.getString(key, "");
		return data;
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getInt(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		return shared.getInt(key, 0);
	}
	
	/**
	 * The Boolean is unboxed for putBoolean, so a null value throws NullPointerException.
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static Boolean getBoolean(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences("user_msg",
				Context.MODE_PRIVATE);
		return shared.getBoolean(key, false);
	}
}
