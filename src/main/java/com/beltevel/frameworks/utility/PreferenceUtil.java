package com.beltevel.frameworks.utility;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the application's default shared preferences (the ones the settings screen edits).
 */
public class PreferenceUtil {

	public static boolean getSharedBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static void putSharedBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
