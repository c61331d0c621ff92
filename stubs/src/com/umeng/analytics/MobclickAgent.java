package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the outside analytics SDK class of the same name, which can't be had here.
 * Only the members the app calls; they report nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void setDefaultReportPolicy(Context context, int policy) {
	}
}
