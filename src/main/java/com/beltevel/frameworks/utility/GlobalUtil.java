package com.beltevel.frameworks.utility;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class GlobalUtil {

	public static void shortToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void callActivity(Context context, Intent intent) {
		context.startActivity(intent);
	}

	/**
	 * Asks the launcher to put a shortcut named name with the icon iconResId on the home screen,
	 * opening intent; no duplicate is made.
	 */
	public static void createShortCut(Context context, Intent intent, int iconResId, String name) {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconResId));
		context.sendBroadcast(shortcut);
	}
}
